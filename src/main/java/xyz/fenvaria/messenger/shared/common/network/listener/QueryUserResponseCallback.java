/*
 * Success collapses the answer into one boolean; failures arrive as a text message.
 */
package xyz.fenvaria.messenger.shared.common.network.listener;

/** Whether all queried numbers belong to active users, or why the query failed. */
public interface QueryUserResponseCallback {
    void onSuccess(boolean isAllActive);

    void onFailure(String message);
}
