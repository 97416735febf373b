/*
 * Saves and loads the account recovery setting, which is either a security question or an email.
 * Each public method takes the current view, returns at once if none is attached, and runs its
 * work on the normal-priority pool. That work reads or writes AppPrefs and then posts a callback
 * to the main handler, which fetches the view again and skips it if it has detached. Saving one
 * kind clears the other, so at most one recovery method is kept.
 */
package xyz.fenvaria.messenger.presenter;

import app.core.AppGlobals;
import app.core.ThreadPools;
import app.presenter.BasePresenter;
import app.common2.AppPrefs;

import com.welvelix.common.ThThread;

import java.util.concurrent.ThreadPoolExecutor;

import xyz.fenvaria.messenger.contract.SetSecurityContract;
import xyz.fenvaria.messenger.model.SecurityMode;
import xyz.fenvaria.messenger.model.SecurityQuestionInfo;

public class SetSecurityPresenter extends BasePresenter<SetSecurityContract.V> implements SetSecurityContract.P {
    
    @Override
    public void getSecurityInfo(@SecurityMode int pMode) {
        SetSecurityContract.V view = getView();
        if (view == null) {
            return;
        }
        
        Runnable task = () -> loadSecurityInfoByMode(this, pMode, view);
        // The priority is fixed at Normal, so the task always goes to normalPriorityExecutor.
        ThThread.Priority priority = ThThread.Priority.Normal;
        if (priority == ThThread.Priority.High) {
            ((ThreadPoolExecutor) ThreadPools.highPriorityExecutor).execute(task);
        } else if (priority == ThThread.Priority.Low) {
            ((ThreadPoolExecutor) ThreadPools.lowPriorityExecutor).execute(task);
        } else {
            ((ThreadPoolExecutor) ThreadPools.normalPriorityExecutor).execute(task);
        }
    }
    
    @Override
    public void saveConfigSecurityEmail(String pEmail) {
        SetSecurityContract.V view = getView();
        if (view == null) {
            return;
        }
        
        Runnable task = () -> doSaveEmail(this, view, pEmail);
        ThThread.Priority priority = ThThread.Priority.Normal;
        if (priority == ThThread.Priority.High) {
            ((ThreadPoolExecutor) ThreadPools.highPriorityExecutor).execute(task);
        } else if (priority == ThThread.Priority.Low) {
            ((ThreadPoolExecutor) ThreadPools.lowPriorityExecutor).execute(task);
        } else {
            ((ThreadPoolExecutor) ThreadPools.normalPriorityExecutor).execute(task);
        }
    }
    
    @Override
    public void saveConfigSecurityQuestionInfo(SecurityQuestionInfo pSecurityQuestionInfo) {
        SetSecurityContract.V view = getView();
        if (view == null) {
            return;
        }
        
        Runnable task = () -> doSaveQuestionInfo(this, view, pSecurityQuestionInfo);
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
     * Runs on a worker thread. It writes the question JSON, then clears the saved email, using the
     * view captured when the task was scheduled for its context.
     */
    public static void doSaveQuestionInfo(SetSecurityPresenter setSecurityPresenter, SetSecurityContract.V view, SecurityQuestionInfo pSecurityQuestionInfo) {
        AppPrefs.setSecurityQuestionInfo(view.getContext(), pSecurityQuestionInfo.toJsonString());
        AppPrefs.setSafetyEmail(view.getContext(), "");
        AppGlobals.mainHandler.post(() -> notifyQuestionSaved(setSecurityPresenter));
    }
    
    /**
     * Mirror of doSaveQuestionInfo: it stores the email, then clears the saved question.
     */
    public static void doSaveEmail(SetSecurityPresenter setSecurityPresenter, SetSecurityContract.V view, String pEmail) {
        AppPrefs.setSafetyEmail(view.getContext(), pEmail);
        AppPrefs.setSecurityQuestionInfo(view.getContext(), "");
        AppGlobals.mainHandler.post(() -> notifyEmailSaved(setSecurityPresenter));
    }
    
    /**
     * The view is fetched again here because it may have detached while the task ran.
     */
    public static void notifyEmailSaved(SetSecurityPresenter setSecurityPresenter) {
        SetSecurityContract.V view = setSecurityPresenter.getView();
        if (view == null) {
            return;
        }
        
        view.doAfterSaveConfigInfo();
    }
    
    /**
     * The returned question object never gets its question text filled in here. If the stored
     * string does not parse, it keeps code 0 and a null answer.
     */
    public static void loadSecurityInfoByMode(SetSecurityPresenter setSecurityPresenter, int pMode, SetSecurityContract.V view) {
        if (pMode == 1) {
            String questionInfoJsonStr = AppPrefs.getSecurityQuestionInfo(view.getContext());
            SecurityQuestionInfo securityQuestionInfo = new SecurityQuestionInfo();
            securityQuestionInfo.setSecurityQuestionInfoData(questionInfoJsonStr);
            AppGlobals.mainHandler.post(() -> showQuestionInfo(setSecurityPresenter, securityQuestionInfo));
        } else if (pMode == 2) {
            String email = AppPrefs.getSafetyEmail(view.getContext());
            AppGlobals.mainHandler.post(() -> showEmailInfo2(setSecurityPresenter, email));
        }
    }
    
    /**
     * Runs on the main thread. It drops the result if no view is attached.
     */
    public static void showEmailInfo2(SetSecurityPresenter setSecurityPresenter, String pEmail) {
        SetSecurityContract.V view = setSecurityPresenter.getView();
        if (view == null) {
            return;
        }
        
        view.showEmailInfo(pEmail);
    }
    
    /**
     * Same completion path as notifyEmailSaved, ending in doAfterSaveConfigInfo.
     */
    public static void notifyQuestionSaved(SetSecurityPresenter setSecurityPresenter) {
        SetSecurityContract.V view = setSecurityPresenter.getView();
        if (view == null) {
            return;
        }
        
        view.doAfterSaveConfigInfo();
    }
    
    /**
     * Hands the loaded question to the view on the main thread, or drops it if the view has
     * detached.
     */
    public static void showQuestionInfo(SetSecurityPresenter setSecurityPresenter, SecurityQuestionInfo pQuestionInfo) {
        SetSecurityContract.V view = setSecurityPresenter.getView();
        if (view == null) {
            return;
        }
        
        view.showSecurityQuestionInfo(pQuestionInfo);
    }
}
