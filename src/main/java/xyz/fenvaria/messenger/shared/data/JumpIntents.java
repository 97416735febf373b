/*
 * Defines the intent action strings and extras used for in-app jump navigation, plus a check that
 * recognises any jump action by the prefix they share.
 */
package xyz.fenvaria.messenger.shared.data;

import android.content.Intent;

public class JumpIntents {
    public static final String INTENT_ACTION_JUMP_PREFIX="action_jump";
    public static final String INTENT_ACTION_JUMP_CREATE="action_jump_create";
    public static final String INTENT_ACTION_JUMP_LOCATION="action_jump_location";
    public static final String INTENT_ACTION_JUMP_MODE="action_jump_mode";
    public static final String INTENT_ACTION_JUMP_MESSAGE="action_jump_main";



    public static final String INTENT_ACTION_JUMP_TOOLBAR_SETTING="action_jump_toolbar_setting";
    public static final String INTENT_EXTRA_VALUE_SOURCE_TOOLBAR="Toolbar";
    public static final String INTENT_EXTRA_KEY_SOURCE="source";


    /**
     * Returns false for a null intent or a null action; each action constant here begins with
     * INTENT_ACTION_JUMP_PREFIX, so each one passes, for example action_jump_mode.
     */
    public static boolean isJumpIntent(Intent intent){
        if (intent==null) return false;
        return intent.getAction()!=null&&intent.getAction().startsWith(INTENT_ACTION_JUMP_PREFIX);
    }


}
