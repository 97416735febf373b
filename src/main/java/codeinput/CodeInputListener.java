/*
 * Callback that receives the full current code text whenever it changes.
 */
package codeinput;

public interface CodeInputListener
{
    void onCodeChanged(String code);
}
