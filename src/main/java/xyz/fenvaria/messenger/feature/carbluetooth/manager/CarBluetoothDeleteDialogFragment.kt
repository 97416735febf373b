/*
 * A confirmation dialog for deleting one car Bluetooth entry, identified by an id that travels in
 * the fragment arguments. The static show() call builds the fragment, stores the id and shows it
 * under a fixed tag. Confirm passes the id to the host activity through
 * CarBluetoothDeleteCallback, and cancel only closes the dialog. The view binding exists only from
 * onCreateView to onDestroyView.
 */
package xyz.fenvaria.messenger.feature.carbluetooth.manager

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.viewmodel.CreationExtras
import xyz.fenvaria.messenger.databinding.DialogFragmentCarBluetoothDeleteBinding

class CarBluetoothDeleteDialogFragment : DialogFragment() {

    private var _binding: DialogFragmentCarBluetoothDeleteBinding? = null
    /**
     * Throws if read outside the onCreateView to onDestroyView window, because _binding is null
     * there.
     */
    private val mBinding get() = _binding!!

    companion object {
        /** Cancel: the dialog closes without deleting. */
        @JvmStatic
        fun onDeleteDialogClick(fragment: CarBluetoothDeleteDialogFragment, view: View) {
            // Uses dismissAllowingStateLoss, so closing does not throw even after the host's state
            // has been saved.
            fragment.dismissAllowingStateLoss()
        }


        /**
         * The key newInstance writes the id under and the confirm listener reads it back from.
         */
        private const val EXTRA_CAR_BLUETOOTH_ID = "car_bluetooth_id"
        /**
         * The same tag is used to show the dialog and to look it up, which keeps show() from
         * stacking a second copy.
         */
        private const val TAG = "CarBluetoothDeleteDialogFragment"

        /**
         * The id goes into arguments rather than a field, so Android keeps it when it recreates
         * the fragment.
         */
        private fun newInstance(carBluetoothId: Long) = CarBluetoothDeleteDialogFragment().apply {
            arguments = Bundle().apply {
                putLong(EXTRA_CAR_BLUETOOTH_ID, carBluetoothId)
            }
        }

        /**
         * All three guards return silently, so the caller gets no sign that nothing was shown.
         */
        fun show(activity: AppCompatActivity, carBluetoothId: Long) {
            // detect is activity finishing
            if (activity.isFinishing || activity.isDestroyed) {
                return
            }

            // detect whether dialog has already been attached
            if (activity.supportFragmentManager.findFragmentByTag(TAG) != null) {
                return
            }

            // detect whether activity is stateSave
            if (activity.supportFragmentManager.isStateSaved) {
                // show() commits a fragment transaction, which throws IllegalStateException once
                // state is saved.
                return
            }

            // create new instance and show
            newInstance(carBluetoothId).show(activity.supportFragmentManager, TAG)
        }
    }

    /**
     * View models built for this fragment get empty creation extras, so they do not receive the
     * fragment's arguments.
     */
    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A theme of 0 keeps the default dialog theme and removes only the title.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = DialogFragmentCarBluetoothDeleteBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()

        dialog?.window?.apply {
            // Done in onStart, once the dialog window exists. Width is 85% of the screen (1080 px
            // gives 918 px) and the height stays as it is.
            setLayout((resources.displayMetrics.widthPixels * 0.85f).toInt(), attributes.height)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    private fun initData() {

    }

    private fun initView() {
        // init background
        dialog?.window?.apply {
            // Hides the default window frame so only the inflated layout's own background shows.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        // init listeners
        mBinding.tvCarBluetoothDeleteCancel.setOnClickListener {
            // do nothing but dismiss
            dismissAllowingStateLoss()
        }
        // The activity is cast on each click, so a recreated host is used. If it lacks the
        // callback, nothing is deleted but the dialog still closes. The id falls back to -1 only
        // when arguments are null.
        mBinding.tvCarBluetoothDeleteConfirm.setOnClickListener {
            // forward callback to the activity
            (activity as? CarBluetoothDeleteCallback)
                ?.onConfirmDeleteCarBluetooth(arguments?.getLong(EXTRA_CAR_BLUETOOTH_ID) ?: -1L)

            dismissAllowingStateLoss()
        }
    }

    /**
     * Implemented by the host activity to carry out the actual deletion.
     */
    interface CarBluetoothDeleteCallback {
        fun onConfirmDeleteCarBluetooth(carBluetoothId: Long)
    }
}
