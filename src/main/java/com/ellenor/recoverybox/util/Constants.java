/*
 * Shared keys and values for the app. KEY_SP_ names are preference keys. KEY_EX_ and KEY_EXTRA_
 * names are intent extra keys, which the sending and receiving screens must both use. RC_ values
 * are activity request codes. Two fields are non-final statics that other code can change at run
 * time.
 */
package com.ellenor.recoverybox.util;

public class Constants {

	public static final String KEY_URL_REC_ONLINE = "http://www.recycle-service.example";

    // 图片下载路径
    public static String PATH_IMG_PREFX = "/system/donwloadImage.do?method=donwloadImage&fileName=";

    public static final String V_SP_CONNECT_TYPE_REMOTE = "v_sp_connect_type_remote";

    public static final String V_PHONE_NUMBER = "02155550100";

    /**
     * Request codes are distinct (10, 11, 12) so a result handler can tell which picker returned.
     */
    public final static int RC_PICK_BANK_CARD = 10;
    public final static int RC_PICK_ADDRESS = 11;
    public final static int RC_PICK_PHOTO = 12;

    public final static String KEY_SP_CONNECT_TYPE = "key_sp_connect_type";
    public final static String KEY_SP_DEVICE_ALIAS = "key_sp_device_alias";

    public final static String KEY_EX_PRODUCT_NAME = "key_ex_product_name";
    public final static String KEY_EX_PRODUCT_NUMBER = "key_ex_product_number";
    public final static String KEY_EX_PRODUCT_ID = "key_ex_product_id";

    public final static String KEY_EX_ADDRESS_ID = "key_ex_address_id";
    public final static String KEY_EX_ADDRESS_DETAIL = "key_ex_address_detail";
    public final static String KEY_EX_ADDRESS_CITY = "key_ex_address_city";
    public final static String KEY_EX_ADDRESS_PERSON = "key_ex_address_person";
    public final static String KEY_EX_ADDRESS_PHONE = "key_ex_address_phone";

    public final static String KEY_EX_BANK_CARD_ID = "key_ex_bank_card_id";
    public final static String KEY_EX_BANK_CARD_NAME = "key_ex_bank_card_name";
    public final static String KEY_EX_BANK_CARD_NO = "key_ex_bank_card_no";
    public final static String KEY_EX_BANK_CARD_PERSON = "key_ex_bank_card_person";

    /**
     * The push receiver also uses this key to pass the opened order's id to the order history
     * screen.
     */
    public final static String KEY_EX_ORDER_ID = "key_ex_order_id";
    public final static String KEY_EX_PRODUCT_COST = "key_ex_product_cost";

    /**
     * The push receiver sets this to true when it opens the order history from a tapped
     * notification.
     */
    public final static String KEY_EX_IS_FROM_PUSH = "key_ex_is_from_push";

    public static final String KEY_EXTRA_TARGET_URL = "key_extra_target_url";
    public static final String KEY_EXTRA_TITLE = "key_extra_title";
    public static final String KEY_EXTRA_TEXT = "key_extra_text";

    public static final String KEY_EX_UPDATE_PASS_FLAG = "key_ex_update_pass_flag";

    public static final String KEY_EX_SCAN_RESULT = "key_ex_scan_result";

    /**
     * These are neither final nor initialized, so they read 0 until some code assigns the screen
     * size.
     */
    public static int DEVICE_WIDTH;
    public static int DEVICE_HEIGHT;

    /**
     * Locale strings use the language_COUNTRY form.
     */
    public static final String LOCALE_CN = "zh_CN";
    public static final String LOCALE_EN = "en_US";
}
