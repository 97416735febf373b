/*
 * Lists the report types for a blocked number. Each has the id string stored in blacklist rows and
 * three resource ids used for display. fromId turns a stored id back into its constant.
 */
package xyz.fenvaria.messenger.shared.data.pojo

import xyz.fenvaria.messenger.shared.R

/**
 * What a blocked number was reported as. ids is the value stored in the blacklist row;
 * stringRes/imageRes show it in the report dialog, tabName on the blocked list's tabs.
 */
enum class BlacklistType(val ids: String, val stringRes: Int, val imageRes: Int, val tabName: Int) {
    /**
     * Ids are compared as whole strings, so "04" or " 4" matches no constant.
     */
    OTHER("0", R.string.spam_type_other, R.drawable.ic_spam_other, R.string.spam_tab_other),
    ESTATE("1", R.string.spam_type_estate, R.drawable.ic_spam_estate, R.string.spam_tab_estate),
    ADS("2", R.string.spam_type_ads, R.drawable.ic_spam_ads, R.string.spam_tab_ads),
    LOAN("3", R.string.spam_type_loan, R.drawable.ic_spam_loan, R.string.spam_tab_loan),
    FRAUD("4", R.string.spam_type_fraud, R.drawable.ic_spam_fraud, R.string.spam_tab_fraud),
    PRIZE("5", R.string.spam_type_prize, R.drawable.ic_spam_prize, R.string.spam_tab_prize),
    DELIVERY("6", R.string.spam_type_delivery, R.drawable.ic_spam_delivery, R.string.spam_tab_delivery),
    TECH("7", R.string.spam_type_tech, R.drawable.ic_spam_tech, R.string.spam_tab_tech),
    SSN("8", R.string.spam_type_ssn, R.drawable.ic_spam_ssn, R.string.spam_tab_ssn);

    companion object {
        @JvmStatic
        fun fromId(id: String?): BlacklistType? = values().firstOrNull { it.ids == id }
    }
}
