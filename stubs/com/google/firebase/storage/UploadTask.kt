// Stand-in for Firebase Storage (not served by any registry here): an upload's Task, already
// complete when the caller gets it (the bytes are copied to a local file at once).
package com.google.firebase.storage

import android.app.Activity
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import java.util.concurrent.Executor

/**
 * Has no pause, resume, cancel or progress listeners, unlike Firebase's UploadTask, a StorageTask
 * that offers them; here the task is complete before any listener is added.
 */
class UploadTask internal constructor(
    private val task: Task<TaskSnapshot>
) : Task<UploadTask.TaskSnapshot>() {

    /**
     * Lacks the metadata and upload session uri that Firebase's TaskSnapshot gives.
     */
    class TaskSnapshot internal constructor(
        val storage: StorageReference,
        val bytesTransferred: Long
    ) {
        /**
         * Always equals bytesTransferred because the copy has finished, whereas in Firebase the
         * total can exceed the bytes sent while an upload runs.
         */
        val totalByteCount: Long
            get() = bytesTransferred
    }

    // Every Task member is passed on to the completed task that this one wraps.

    override fun addOnSuccessListener(listener: OnSuccessListener<in TaskSnapshot>): UploadTask =
        apply { task.addOnSuccessListener(listener) }

    override fun addOnSuccessListener(activity: Activity, listener: OnSuccessListener<in TaskSnapshot>): UploadTask =
        apply { task.addOnSuccessListener(activity, listener) }

    override fun addOnSuccessListener(executor: Executor, listener: OnSuccessListener<in TaskSnapshot>): UploadTask =
        apply { task.addOnSuccessListener(executor, listener) }

    override fun addOnFailureListener(listener: OnFailureListener): UploadTask =
        apply { task.addOnFailureListener(listener) }

    override fun addOnFailureListener(activity: Activity, listener: OnFailureListener): UploadTask =
        apply { task.addOnFailureListener(activity, listener) }

    override fun addOnFailureListener(executor: Executor, listener: OnFailureListener): UploadTask =
        apply { task.addOnFailureListener(executor, listener) }

    override fun addOnCompleteListener(listener: OnCompleteListener<TaskSnapshot>): UploadTask =
        apply { task.addOnCompleteListener(listener) }

    override fun addOnCompleteListener(activity: Activity, listener: OnCompleteListener<TaskSnapshot>): UploadTask =
        apply { task.addOnCompleteListener(activity, listener) }

    override fun addOnCompleteListener(executor: Executor, listener: OnCompleteListener<TaskSnapshot>): UploadTask =
        apply { task.addOnCompleteListener(executor, listener) }

    override fun addOnCanceledListener(listener: OnCanceledListener): UploadTask =
        apply { task.addOnCanceledListener(listener) }

    override fun addOnCanceledListener(activity: Activity, listener: OnCanceledListener): UploadTask =
        apply { task.addOnCanceledListener(activity, listener) }

    override fun addOnCanceledListener(executor: Executor, listener: OnCanceledListener): UploadTask =
        apply { task.addOnCanceledListener(executor, listener) }

    override fun <R> continueWith(continuation: Continuation<TaskSnapshot, R>): Task<R> =
        task.continueWith(continuation)

    override fun <R> continueWith(executor: Executor, continuation: Continuation<TaskSnapshot, R>): Task<R> =
        task.continueWith(executor, continuation)

    override fun <R> continueWithTask(continuation: Continuation<TaskSnapshot, Task<R>>): Task<R> =
        task.continueWithTask(continuation)

    override fun <R> continueWithTask(executor: Executor, continuation: Continuation<TaskSnapshot, Task<R>>): Task<R> =
        task.continueWithTask(executor, continuation)

    override fun <R> onSuccessTask(continuation: SuccessContinuation<TaskSnapshot, R>): Task<R> =
        task.onSuccessTask(continuation)

    override fun <R> onSuccessTask(executor: Executor, continuation: SuccessContinuation<TaskSnapshot, R>): Task<R> =
        task.onSuccessTask(executor, continuation)

    override fun getException(): Exception? = task.exception

    override fun getResult(): TaskSnapshot = task.result

    override fun <X : Throwable> getResult(exceptionType: Class<X>): TaskSnapshot = task.getResult(exceptionType)

    /**
     * Never true here, since the wrapped task only ever gets a result or an exception, whereas
     * Firebase uploads can be canceled.
     */
    override fun isCanceled(): Boolean = task.isCanceled

    override fun isComplete(): Boolean = task.isComplete

    override fun isSuccessful(): Boolean = task.isSuccessful
}
