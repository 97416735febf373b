/*
 * Adds nothing to BaseRecyclerAdapter and links EmptyAwareAdapter into that adapter hierarchy.
 */
package app.adapter;

public abstract class AdapterBase extends BaseRecyclerAdapter {
}
