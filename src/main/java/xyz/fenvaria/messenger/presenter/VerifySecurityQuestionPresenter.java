/*
 * Checks a user's answer against the stored security question. getSecurityQuestionInfo reads the
 * stored JSON on a worker thread and turns its code into a localized question. It then posts the
 * result to the main thread, where it is cached in mSecurityQuestionInfo and shown.
 * checkSecurityQuestionInfo compares a given answer with that cache, so it only works after the
 * load has finished and the view was attached.
 */
package xyz.fenvaria.messenger.presenter;

import android.content.Context;

import app.core.AppGlobals;
import app.core.ThreadPools;
import app.presenter.BasePresenter;
import app.common2.AppPrefs;

import com.welvelix.common.ThThread;

import java.util.concurrent.ThreadPoolExecutor;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.contract.VerifySecurityQuestionContract;
import xyz.fenvaria.messenger.model.SecurityQuestionInfo;

public class VerifySecurityQuestionPresenter extends BasePresenter<VerifySecurityQuestionContract.V> implements VerifySecurityQuestionContract.P {
    
    /**
     * Set only on the main thread in applyQuestionInfo; it stays null until a load completes while
     * a view with a context is attached.
     */
    private SecurityQuestionInfo mSecurityQuestionInfo;
    
    @Override
    public void checkSecurityQuestionInfo(SecurityQuestionInfo pSecurityQuestionInfo) {
        // Before the stored question has loaded, or for a null argument, the method returns
        // without telling the view anything.
        if (mSecurityQuestionInfo == null) {
            return;
        }
        
        if (pSecurityQuestionInfo == null) {
            return;
        }
        
        String receivedAnswer = pSecurityQuestionInfo.getAnswerText();
        String storedAnswer = mSecurityQuestionInfo.getAnswerText();
        
        VerifySecurityQuestionContract.V view = getView();
        if (view == null || view.getContext() == null) {
            return;
        }
        
        // Exact, case-sensitive match: with a stored answer of "Paris", the input "paris" leads to
        // confirmFailure. A null stored answer, left when the saved JSON did not parse, also
        // fails.
        if (!receivedAnswer.equals(storedAnswer)) {
            view.confirmFailure();
            return;
        }
        view.confirmSuccess();
    }
    
    @Override
    public void getSecurityQuestionInfo() {
        VerifySecurityQuestionContract.V view = getView();
        if (view == null) {
            return;
        }
        
        Runnable task = () -> fetchQuestionInfo(this, view);
        // The priority is fixed at Normal, so the load always runs on normalPriorityExecutor.
        ThThread.Priority priority = ThThread.Priority.Normal;
        if (priority == ThThread.Priority.High) {
            ((ThreadPoolExecutor) ThreadPools.highPriorityExecutor).execute(task);
        } else if (priority == ThThread.Priority.Low) {
            ((ThreadPoolExecutor) ThreadPools.lowPriorityExecutor).execute(task);
        } else {
            ((ThreadPoolExecutor) ThreadPools.normalPriorityExecutor).execute(task);
        }
    }
    
    /**
     * Runs on the main thread. If the view has gone, the result is dropped and nothing is cached.
     */
    public static void applyQuestionInfo(VerifySecurityQuestionPresenter verifySecurityQuestionPresenter, SecurityQuestionInfo pSecurityQuestionInfo) {
        VerifySecurityQuestionContract.V view = verifySecurityQuestionPresenter.getView();
        if (view == null || view.getContext() == null) {
            return;
        }
        
        verifySecurityQuestionPresenter.mSecurityQuestionInfo = pSecurityQuestionInfo;
        view.showSecurityQuestionInfo(pSecurityQuestionInfo);
    }
    
    /**
     * Runs on a worker thread. The question text comes from the code, because the stored JSON
     * holds only the code and the answer.
     */
    public static void fetchQuestionInfo(VerifySecurityQuestionPresenter verifySecurityQuestionPresenter, VerifySecurityQuestionContract.V view) {
        String questionInfoJsonStr = AppPrefs.getSecurityQuestionInfo(view.getContext());
        SecurityQuestionInfo securityQuestionInfo = new SecurityQuestionInfo();
        securityQuestionInfo.setSecurityQuestionInfoData(questionInfoJsonStr);
        securityQuestionInfo.setQuestionText(getSecurityQuestionByCode(view.getContext(), securityQuestionInfo.getCode()));
        AppGlobals.mainHandler.post(() -> applyQuestionInfo(verifySecurityQuestionPresenter, securityQuestionInfo));
    }
    
    /**
     * Codes 1 to 6 map to their question strings, for example 3 to security_question_3. Any other
     * code, including the 0 left by missing or unparsable data, gives an empty string.
     */
    public static String getSecurityQuestionByCode(Context context, int code) {
        String question = "";
        switch (code) {
            case 1:
                question = context.getString(R.string.security_question_1);
                break;
            case 2:
                question = context.getString(R.string.security_question_2);
                break;
            case 3:
                question = context.getString(R.string.security_question_3);
                break;
            case 4:
                question = context.getString(R.string.security_question_4);
                break;
            case 5:
                question = context.getString(R.string.security_question_5);
                break;
            case 6:
                question = context.getString(R.string.security_question_6);
                break;
            default:
                break;
        }
        return question;
    }
}
