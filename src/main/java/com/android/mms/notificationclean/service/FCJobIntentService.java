package com.android.mms.notificationclean.service;

import androidx.core.app.ThinkJobIntentService;

public abstract class FCJobIntentService extends ThinkJobIntentService {
}
