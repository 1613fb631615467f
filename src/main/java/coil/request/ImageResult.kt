package coil.request

import android.graphics.drawable.Drawable
import coil.decode.DataSource
import coil.memory.MemoryCache

/**
 * A sealed class that represents the result from an [ImageLoader].
 */
sealed class ImageResult {

    /**
     * The [Drawable] that was loaded.
     */
    abstract val drawable: Drawable

    /**
     * The [ImageRequest] that was executed.
     */
    abstract val request: ImageRequest

    /**
     * Metadata provides additional metadata computed during the image's execution.
     */
    data class Metadata(

        /**
         * The [MemoryCache.Key] for the resulting [Drawable] in the memory cache.
         * If this property is null, then the image was not treated as being cacheable.
         *
         * If the value is not null, it does NOT mean it can get retrieved out of the memory cache.
         * The cache entry may get removed at any time.
         */
        val memoryCacheKey: MemoryCache.Key?,

        /** True if the image was sampled. */
        val isSampled: Boolean,

        /**
         * The [DataSource] that actually produced the image. If this value is
         * [DataSource.MEMORY_CACHE], then the image was returned from the [ImageLoader]'s memory
         * cache; immediately.
         */
        val dataSource: DataSource,

        /** True if the memory cache key was present in the Target's placeholder cache. */
        val isPlaceholderMemoryCacheKeyPresent: Boolean
    )
}
