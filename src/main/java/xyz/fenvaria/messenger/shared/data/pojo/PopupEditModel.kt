/*
 * Each popup action pairs a string resource with a drawable resource. The companion exposes two
 * fixed orderings of these actions for popup menus.
 */
package xyz.fenvaria.messenger.shared.data.pojo

import xyz.fenvaria.messenger.shared.R

enum class PopupEditModel(var stringRes: Int, var imageRes: Int) {
    DELETE(R.string.delete, R.drawable.ic_vector_popup_function_delete),
    CALL(R.string.call, R.drawable.ic_vector_popup_function_call),
    COPY(R.string.copy_code, R.drawable.ic_vector_popup_function_copy),
    PROFILE(R.string.profile, R.drawable.ic_vector_popup_function_profile),
    MESSAGE(R.string.message, R.drawable.ic_vector_popup_function_message);

    companion object {

        /**
         * A new ArrayList is built on each access, so callers may change it without affecting
         * later reads. Here the order is MESSAGE, CALL, COPY, DELETE, and the list below puts
         * PROFILE where COPY is.
         */
        val popupEditModelList get() = ArrayList<PopupEditModel>().apply {
                add(MESSAGE)
                add(CALL)
                add(COPY)
                add(DELETE)
            }
        val popupEditModelListWithoutCopy get() = ArrayList<PopupEditModel>().apply {
                add(MESSAGE)
                add(CALL)
                add(PROFILE)
                add(DELETE)
            }

    }
}
