/*
 * When run, starts the view's x and y if its J flag is set. It then reads the view's current code
 * once and passes it to each entry of the view's t. Every entry must be a CodeInputListener, or
 * the cast throws.
 */
package codeinput;

import com.raycoarana.codeinputview.CodeInputView;

public class CodeInputNotifier implements Runnable
{
    public final CodeInputView codeInputView;

    public CodeInputNotifier(CodeInputView codeInputView)
    {
        this.codeInputView = codeInputView;
    }

    @Override
    public void run()
    {
        if (codeInputView.J)
        {
            codeInputView.x.start();
            codeInputView.y.start();
        }

        String code = codeInputView.getCode();
        for(Object listener: codeInputView.t)
        {
            ((CodeInputListener) listener).onCodeChanged(code);
        }
    }
}
