/*
 * Robolectric tests with native graphics rendering. They check plate extraction from recognised
 * text, overlay scaling, the profile tab adapter and Task listener extensions that take an
 * executor. They also cover keyboard, view, unit and string helpers, view-holder binding and image
 * loading from a disk file. Each test builds its own activity or views, and only the application
 * context and an empty list are shared.
 */
package com.rendalix

import android.graphics.*
import android.graphics.Bitmap.Config.ARGB_8888
import android.os.*
import android.view.*
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.fragment.app.*
import androidx.recyclerview.widget.*
import androidx.viewpager2.widget.ViewPager2
import coil.ImageLoader
import coil.decode.DataSource
import coil.request.*
import com.google.android.gms.tasks.Tasks
import com.google.android.material.textfield.TextInputEditText
import com.google.mlkit.vision.text.Text
import com.rendalix.addOnCanceledListener as onCanceled
import com.rendalix.addOnCompleteListener as onComplete
import com.rendalix.addOnFailureListener as onFailure
import com.rendalix.addOnSuccessListener as onSuccess
import com.rendalix.fragments.profile.*
import com.rendalix.imageprocessing.CarPlateExtractor
import com.rendalix.imageprocessing.core.graphic.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.*
import java.io.File
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class JobsTest {

    private val context = RuntimeEnvironment.getApplication()

    private fun activity() = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /**
     * Empty list reused for every list argument of the text-recognition constructors.
     */
    private val none = emptyList<Any>()

    /**
     * Builds a text block whose lines carry the given strings; every other field is empty.
     */
    private fun block(vararg lines: String) =
        Text.TextBlock("", Rect(), none, "", null, lines.map { Text.Line(it, Rect(), none, "", null, none, 0f, 1f) })

    @Test
    fun carPlateIsFirstMatchingLine() {
        // The first matching line is expected, upper-cased with the hyphen and space removed, so
        // "b-ab 123" becomes BAB123 and the later "M XY 9" is ignored. Text with no match is
        // expected to give an empty string.
        assertEquals("BAB123", CarPlateExtractor.fromText(Text("", listOf(block("hi"), block("b-ab 123", "M XY 9")))))
        assertEquals("", CarPlateExtractor.fromText(Text("", listOf(block("no plate")))))
    }

    @Test
    fun cameraFrameFillsOverlayCentred() {
        val frame = Bitmap.createBitmap(4, 4, ARGB_8888).apply { eraseColor(Color.BLUE) }
        // The top half of the 4x4 frame is red and the bottom half is blue.
        Canvas(frame).apply { clipRect(0, 0, 4, 2); drawColor(Color.RED) }
        // With scale 10 and a vertical shift of -10, the frame covers view rows -10 to 30, which
        // puts its red/blue boundary at image row 2 on view row 10.
        val overlay = GraphicOverlay(context, null).apply { layout(0, 0, 40, 20); setImageSourceInfo(4, 4) }
        overlay.add(CameraImageGraphic(overlay, frame))
        val view = Bitmap.createBitmap(40, 20, ARGB_8888)
        overlay.draw(Canvas(view))
        // Row 8 lies just above that boundary and row 12 just below it.
        assertEquals(Color.RED, view.getPixel(2, 8))
        assertEquals(Color.BLUE, view.getPixel(2, 12))
    }

    /**
     * Hosts the pager, so the tab adapter has a fragment owner and adds its pages as child
     * fragments.
     */
    class Profile : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?) =
            ViewPager2(requireContext()).apply { adapter = ProfileTabAdapter(this@Profile) }
    }

    @Test
    fun profileTabs() {
        val profile = Profile()
        activity().supportFragmentManager.beginTransaction().add(android.R.id.content, profile).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val pager = profile.view as ViewPager2
        // Moving to page 1 without animation makes the pager create the second page. The lookups
        // below rely on pages being tagged "f" plus their item id.
        pager.setCurrentItem(1, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(profile.childFragmentManager.findFragmentByTag("f0") is ProfileInfoFragment)
        assertTrue(profile.childFragmentManager.findFragmentByTag("f1") is ProfileActivitiesFragment)
        val tabs = pager.adapter as ProfileTabAdapter
        assertEquals(2, tabs.itemCount)
        // Any position past the two tabs is expected to throw with exactly this message.
        assertEquals("No tab for 2", assertThrows(RuntimeException::class.java) { tabs.createFragment(2) }.message)
    }

    @Test
    fun taskListenersRunOnExecutor() {
        val seen = mutableListOf<Any?>()
        // The executor records "ex" before running each callback, which shows every listener is
        // dispatched through it.
        val executor = Executor { seen += "ex"; it.run() }
        val task = Tasks.forResult("r")
        // The extensions are expected to return the same task for chaining, and the complete
        // listener receives the task itself.
        assertSame(task, task.onSuccess(executor) { seen += it }.onComplete(executor) { seen += it })
        val error = Exception()
        Tasks.forException<String>(error).onFailure(executor) { seen += it }
        Tasks.forCanceled<String>().onCanceled(executor) { seen += "canceled" }
        // All four tasks are already finished, so their callbacks run at once and in call order.
        assertEquals(listOf("ex", "r", "ex", task, "ex", error, "ex", "canceled"), seen)
    }

    @Test
    fun softKeyboard() {
        val activity = activity()
        val input = TextInputEditText(activity).also { activity.setContentView(it) }
        val imm = shadowOf(activity.getSystemService(InputMethodManager::class.java))
        input.showSoftKeyboard()
        assertTrue(imm.isSoftInputVisible)
        input.hideSoftKeyboard()
        assertFalse(imm.isSoftInputVisible)
    }

    /**
     * Shows the data with its 1-based position over the count, for example "row 2/2" for position
     * 1.
     */
    class Row(view: View?) : DefaultViewHolder<String, Unit>(view, Unit) {
        override fun bindData(data: String, position: Int, itemsCount: Int) {
            (itemView as TextView).text = "$data ${position + 1}/$itemsCount"
        }
    }

    @Test
    fun listRowsInflateAndBind() {
        val list = RecyclerView(activity()).apply { layoutManager = LinearLayoutManager(context) }
        list.adapter = object : RecyclerView.Adapter<Row>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                Row(parent.inflate(android.R.layout.simple_list_item_1))
            override fun onBindViewHolder(holder: Row, position: Int) = holder.bindData("row", position, 2)
            override fun getItemCount() = 2
        }
        // A 1000-pixel-tall layout gives room for both rows, so RecyclerView creates and binds
        // them during this call.
        list.layout(0, 0, 100, 1000)
        val row = list.getChildAt(1) as TextView
        assertEquals("row 2/2", row.text.toString())
        // The layout's match_parent width surviving shows that inflate used the parent for layout
        // params.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, row.layoutParams.width)
        // A holder built with a null view is expected to fail.
        assertThrows(NullPointerException::class.java) { Row(null) }
    }

    @Test
    @Config(qualifiers = "440dpi")
    fun viewAndStringExtensions() {
        // At 440dpi the density is 2.75. 10dp is 27.5 pixels and 28px is about 10.18dp, and the
        // expected values show both are truncated.
        assertEquals(27, 10.dpToPx)
        assertEquals(10, 28.pxToDp)
        val view = View(context).apply { visibilityByBoolean(false) }
        assertEquals(View.GONE, view.visibility)
        assertEquals(View.VISIBLE, view.apply { visibilityByBoolean(true) }.visibility)
        // The %@ placeholder is expected to become one that String.format accepts.
        assertEquals("Hi Ann, 3", String.format("Hi %@, %d".fromIOS, "Ann", 3))
    }

    @Test
    fun imageLoadResult() {
        val file = File(context.cacheDir, "a.png")
        file.outputStream().use { Bitmap.createBitmap(2, 2, ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The unconfined dispatcher lets runBlocking wait for the request as it runs on the
        // calling thread.
        val request = ImageRequest.Builder(context).data(file).dispatcher(Dispatchers.Unconfined).build()
        val result: ImageResult = runBlocking { ImageLoader(context).execute(request) }
        assertEquals(file, result.request.data)
        // A request for a local file is expected to report the disk as its source.
        assertEquals(DataSource.DISK, (result as SuccessResult).metadata.dataSource)
    }
}
