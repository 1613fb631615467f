/*
 * Lambda overloads of the Play services Task listener methods; each wraps the Kotlin function in
 * the matching listener interface and passes it, with the executor, to the member method,
 * returning the task for chaining.
 */
package com.rendalix

import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import java.util.concurrent.Executor

/**
 * Callbacks run on the given executor rather than the main thread.
 */
fun <TResult> Task<TResult>.addOnSuccessListener(
        executor: Executor, listener: (TResult?) -> Unit): Task<TResult> =
        addOnSuccessListener(executor, OnSuccessListener(listener))

fun <TResult> Task<TResult>.addOnFailureListener(
        executor: Executor, listener: (Exception) -> Unit): Task<TResult> =
        addOnFailureListener(executor, OnFailureListener(listener))

fun <TResult> Task<TResult>.addOnCompleteListener(
        executor: Executor, listener: (task: Task<TResult?>) -> Unit): Task<TResult> =
        addOnCompleteListener(executor, OnCompleteListener(listener))

fun <TResult> Task<TResult>.addOnCanceledListener(
        executor: Executor, listener: () -> Unit): Task<TResult> =
        addOnCanceledListener(executor, OnCanceledListener(listener))
