/*
 * Runs two background jobs, one that sends a verification code to an email and one that checks a
 * code the user entered. Both run on the high-priority executor. Each job gets a callback whose
 * getView reads the presenter's current view, so a view detached while the task runs shows up as
 * null. Only the latest task of each kind is kept in a field, and onDeInit cuts its listener and
 * cancels it.
 */
package xyz.fenvaria.messenger.presenter;

import app.core.ThreadPools;
import app.presenter.BasePresenter;

import app.verifycode.SendVerificationCodeTask;
import app.verifycode.VerifyCodeTask;

import xyz.fenvaria.messenger.contract.VerificationCodeContract;

public class VerificationCodePresenter extends BasePresenter<VerificationCodeContract.V> implements VerificationCodeContract.P {
    private static final String TASK_ID_SEND_AND_VERIFY_CODE = "send_and_verify_code";
    
    private SendVerificationCodeTask mSendVerificationEmailAsyncTask;
    /**
     * The send callback only supplies the view. Any result handling belongs to
     * SendVerificationCodeTask.
     */
    private final SendVerificationCodeTask.SendCallback mSendVerificationEmailCallback = new SendVerificationCodeTask.SendCallback() {
        @Override
        public VerificationCodeContract.V getView() {
            return VerificationCodePresenter.this.getView();
        }
    };
    
    private VerifyCodeTask mVerifyCodeAsyncTask;
    private final VerifyCodeTask.VerifyCallback mVerifyCodeCallback = new VerifyCodeTask.VerifyCallback() {
        @Override
        public VerificationCodeContract.V getView() {
            return VerificationCodePresenter.this.getView();
        }

        @Override
        public void onVerifyCodeResult(boolean success, String errorMsg) {
            VerificationCodeContract.V view = getView();
            if (view == null) {
                return;
            }
            
            view.showVerifyCodeFailedResult(success, errorMsg);
        }
    };
    
    @Override
    public void onDeInit() {
        if (mSendVerificationEmailAsyncTask != null) {
            mSendVerificationEmailAsyncTask.listener = null;
            mSendVerificationEmailAsyncTask.cancel(true);
            mSendVerificationEmailAsyncTask = null;
        }
        
        if (mVerifyCodeAsyncTask != null) {
            mVerifyCodeAsyncTask.listener = null;
            mVerifyCodeAsyncTask.cancel(true);
            mVerifyCodeAsyncTask = null;
        }
    }
    
    @Override
    public void sendVerificationEmail(String pEmail) {
        VerificationCodeContract.V view = getView();
        if (view == null) {
            return;
        }
        
        // Overwrites any earlier task reference. The earlier task is not cancelled here and is no
        // longer reached by onDeInit.
        mSendVerificationEmailAsyncTask = new SendVerificationCodeTask(view.getContext(), pEmail);
        mSendVerificationEmailAsyncTask.listener = mSendVerificationEmailCallback;
        mSendVerificationEmailAsyncTask.executeOnExecutor(ThreadPools.highPriorityExecutor);
    }
    
    @Override
    public void verifyCode(String email, String code) {
        VerificationCodeContract.V view = getView();
        if (view == null) {
            return;
        }
        
        mVerifyCodeAsyncTask = new VerifyCodeTask(view.getContext(), email, code);
        mVerifyCodeAsyncTask.listener = mVerifyCodeCallback;
        mVerifyCodeAsyncTask.executeOnExecutor(ThreadPools.highPriorityExecutor);
    }
}
