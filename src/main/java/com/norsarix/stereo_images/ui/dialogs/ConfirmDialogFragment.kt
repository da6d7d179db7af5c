/*
 * Shows a yes/no confirmation dialog whose message is passed through the fragment arguments.
 * launch builds the fragment, attaches the callback and shows it under a fixed tag. Yes calls the
 * callback, and No only closes the dialog. The callback lives only in a field and not in the
 * bundle, so only the instance created by launch holds it.
 */
package com.norsarix.stereo_images.ui.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.norsarix.stereo_images.R

class ConfirmDialogFragment : DialogFragment() {
  private var listener: OnConfirmListener? = null

  interface OnConfirmListener {
    fun onConfirm()
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    // Bundle.getString with a default returns "" when the key is absent or was stored as null, so
    // a null message from launch becomes an empty message.
    val message = arguments?.getString(PARAM_MESSAGE, "") ?: ""

    // Use the Builder class for convenient dialog construction
    val builder = AlertDialog.Builder(requireActivity())
    builder.setMessage(message)
      .setPositiveButton(R.string.message_yes) { _, _ ->
        listener?.onConfirm()
      }
      .setNegativeButton(R.string.message_no) { _, _ ->

      }
    // Create the AlertDialog object and return it
    return builder.create()
  }

  companion object {
    private const val PARAM_TAG = "select_item"
    private const val PARAM_MESSAGE = "param_message"

    /**
     * The message goes into arguments so it is rebuilt with the fragment, while the callback is
     * wrapped in a listener set directly on this instance.
     */
    fun launch(activity: FragmentActivity, message: String?, onConfirmCallback: () -> Unit) {
      val bundle = Bundle()
      bundle.putString(PARAM_MESSAGE, message)
      val dialog = ConfirmDialogFragment()
      dialog.listener = object : OnConfirmListener {
        override fun onConfirm() {
          onConfirmCallback()
        }
      }
      dialog.arguments = bundle
      dialog.show(activity.supportFragmentManager, PARAM_TAG)
    }
  }
}
