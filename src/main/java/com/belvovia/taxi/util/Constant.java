/*
 * Collects the app's shared constants in one interface: Handler message codes and activity request
 * codes as ints, Intent extra keys and broadcast action strings, SQLite table and column names,
 * fixed storage paths, and nested groups of server result codes. Because it extends BaseColumns,
 * any class that implements it can use these names, plus the inherited _ID and _COUNT, without
 * qualification. A server reply code such as "US0003" goes through getCodeIntByCode in
 * USresultEnum or SMresultEnum to become an int, and the matching getMsg(int) turns that int back
 * into display text, or null when no case fits. Besides compile-time constants, mutable values
 * live in the non-final String fields of the table-column classes, the elements of the
 * SHENZHEN_CENTER array, and the enum fields reachable through their setters.
 */
package com.belvovia.taxi.util;

import android.provider.BaseColumns;

import java.io.File;

/**
 * Every field declared directly in an interface is implicitly public static final and every nested
 * type implicitly public static, so the repeated modifiers below change nothing; BaseColumns adds
 * _ID ("_id") and _COUNT ("_count").
 */
public interface Constant extends BaseColumns{
    public static final String TYPE = "type_";
    /** 是否未读为false */
    public static final String UN_READ_FALSE = "2"; 
    /**
     * Unread flags are strings, matching the text stored in TABLE_COL.UNREAD: "1" marks a message
     * unread and UN_READ_FALSE ("2") marks it read.
     */
    public static final String UN_READ_TRUE = "1";  
    /**
     * No unit is attached to this value here, so check every caller before changing it.
     */
    public static final int WAIT_TAXI_TIME=5;//抢车有效期
    
    /** 定位的时间间隔 */
	public static final int INTERVAL_LOCATE = 60; 
    /**
     * The following codes are offsets from 20000, so changing DESENCRYPT_OK moves them all:
     * DESENCRYPT_ERROR is 20001 and LOGIN_ERROR is 20010.
     */
    public static final int DESENCRYPT_OK = 20000;
    public static final int DESENCRYPT_ERROR = DESENCRYPT_OK +1;
    public static final int REGIST_OK = DESENCRYPT_OK +2;
    public static final int REGIST_ERROR = DESENCRYPT_OK +3;
    public static final int LOGIN_OK = DESENCRYPT_OK +4;
    public static final int VERSION_OK = DESENCRYPT_OK +5;
    public static final int GetClientDetail_OK = DESENCRYPT_OK +6;
    /**
     * AD_OK takes offset 9 (20009) while DESDECRYPT_OK and DESDECRYPT_ERROR take 7 and 8, so
     * offsets 0 to 10 are each used once despite the declaration order.
     */
    public static final int AD_OK = DESENCRYPT_OK +9;
    public static final int DESDECRYPT_OK = DESENCRYPT_OK +7;
    public static final int DESDECRYPT_ERROR = DESENCRYPT_OK +8;
    public static final int LOGIN_ERROR = DESENCRYPT_OK +10;
    
    /**
     * 10000 is also the int that USresultEnum and SMresultEnum both map to their generic error
     * message.
     */
    public static final int HTTPS_ERROR = 10000;
    public static final int HTTP_ERROR = 11000;
    
    /** 运营城市 */
    public static final double[] SHENZHEN_CENTER = {114.064493,22.548457}; 

    /**
     * File.separator is "/" on Android, so this resolves to "/mnt/sdcard/taxi.apk", fixed when the
     * interface is initialised.
     */
    public static final String DOWNLOAD_PATH = File.separator + "mnt"
              + File.separator + "sdcard" + File.separator + "taxi.apk";
    
    /** 百度地图离线地图数据存储目录 */
    public static final String BAIDU_OFFLINE_MAP_DATA_PATH = File.separator + "mnt" + File.separator + "sdcard" + File.separator + "BaiduMapSdk" + File.separator + "Mapdata";
    
    /** 百度地图开发者密钥*/
    public static final String BAIDU_MAP_KEY = "YOUR_BAIDU_MAP_KEY";
    
    /** Tag用于LOG */
    public static final String TAG = "TAXI_PASSENGER";
    
    /** 数据库名 */
    public static final String DB_NAME = "suoxun_database";
    /** 数据库版本号 */
    public static final int DB_VERSION_NUM = 1;
    
    /** 开始录音的信号 */
    public static final int START_RECORDING_CALL = 6001;
    /** 停止录音的信号 */
    public static final int STOP_RECORDING_CALL = 6002;
    /**
     * Continues the 6000 series after the recording signals 6001 and 6002: 6003 to 6006 are
     * passenger-check outcomes and 6007 follows as STOP_RECORD.
     */
    public static final int CHECK_PASSENGER_OK = 6003;
    public static final int CHECK_PASSENGER_MISS3 = 6004; //连续丢失订单的车辆请求
    public static final int CHECK_PASSENGER_INVALID = 6005; //司机确认接乘时发现乘客订单的有效期已到，认定没车接单
    public static final int CHECK_PASSENGER_NODATA = 6006;
    public static final int STOP_RECORD = 6007; //停止录音
    
    /**
     * The 7000 series here uses 7001, 7002, 7007 and 7008.
     */
    public static final int ERROR_SERVICE = 7001;
    public static final int AUTO_ORDER_SUCCESS = 7002; 
    public static final int HISTORY_SHOW = 7007; 
    public static final int RESULT_HISTORY_OK = 7008; 
    
    /**
     * Feedback outcomes 301 to 304 use the same numbers as SAVE_SUBMIT.OK through TIMEOUT with
     * different meanings; Java rejects duplicate case labels, so one switch cannot list both
     * groups.
     */
    public static final int FEEDBACK_SUC = 302; 
    public static final int FEEDBACK_ERROR = 301; 
    public static final int FEEDBACK_INTERRUPTED = 303; 
    public static final int FEEDBACK_NETWORK_ERROR = 304; 
    public static final int NETWORK_ERROR = 401; 
    public static final int RESULT_ERROR = 403; 
    public static final int COUNT_ERROR = 100089; 
    public static final int UPLOAD_FEEDBACK_REQUEST = 400; 
    /**
     * Order-query outcomes occupy 77 to 79 but are declared out of numeric order.
     */
    public static final int QUERY_COMPLETE_ORDER = 77; 
    public static final int QUERY_HISTORY_DRIVER_LOCATION_SUC = 79; 
    public static final int QUERY_NO_COMPLETE_ORDER = 78; 
    /**
     * Equal to NETWORK_ERROR (401), so a handler must tell the two apart by context rather than by
     * value.
     */
    public static final int WHAT_FOR_FEEDBACK_FAIL = 401; 
    public static final int WHAT_FOR_FEEDBACK_OK = 402; 
    /**
     * 501 is also EXCHANGE_RESULT.KS0001 and FIND_PASSWORD_RECEIVER_PHONENUM.OK.
     */
    public static final int WHAT_FOR_NEW_RESERVATION = 500; 
    public static final int WHAT_FOR_RESERVATION_READ = 501; 

    
    /** 区域1：选择车型请求
     * */
    public static final int SELECT_MENU_REQUEST = 1000;
    /**
     * Request and result codes 1366 to 1381 for payment, material detail, file upload and track
     * history.
     */
    public static final int REQUEST_PAY_WALLECT = 1366;
    public static final int REQUEST_MATERIAL_DETAIL = 1376;
    public static final int REQUEST_PAY_RESULT_SUCCESS = 1378;
    public static final int UPDATE_FILE_SUCCESS = 1379;
    public static final int HISTORY_TRACK_OK = 1380;
    public static final int HISTORY_TRACK_ERROR = 1381;
    

    /**
     * Table for locally stored chat messages; its column names are in TABLE_COL.
     */
    public static final String TABLE_NAME = "local_msg";//local_msg,IM本地消息的存储表名
    public static final String FROM_IN = "IN";
    public static final String FROM_OUT = "OUT";
    public static final String IN_COMMING = "1";
    public static final String OUT_GOING = "2";
    /** 我的用户类型 */
    public static final String MY_USER_TYPE = "1";
    /** 用户类型为司机 */
    public static final String USER_TYPE_DRIVER = "2";
    /** 用户类型为乘客 */
    public static final String USER_TYPE_PASSENGER = "1";
    /** 用户性别为男 */
    public static final String USER_GENDER_MALE = "1";
    /** 用户性别为女 */
    public static final String USER_GENDER_FEMALE = "2";

    /** 短信类型为文本 */
    public static final String MSG_TYPE_TEXT = "1";
    /** 短信类型为语音 */
    public static final String MSG_TYPE_VOICE = "2";
    /** 语音存储地址 */
    public static final String VOICE_PATH = "voice_path";

    /** ID重命名 */
    public static final String RELATION_P2P_ID = "relation_p2p_id";
    public static final String REQUEST_P2P_ID = "request_p2p_id";
    /** 若当前发送的是请求就带上请求的一句话 */
    public static final String REQUEST_ONE_SENTENCE = "request_one_sentence";
    
    /** 同意*/
    public static final String REPLY_NEW_REQUEST = "reply_new_request";
    
    /** 联系人表名 */
    public static final String TABLE_USER_NAME = "contact_user";
    /** 根据时间显示 */
    public static final String ALERT_TEXT = "alert_text";
    /**
     * Each of these values is the Bundle key itself, so two constants with the same text would
     * overwrite each other in one Intent.
     */
    public static final String DRIVER_DETAIL_PHONE_NUM = "driver_detail_phone_num";
    public static final String FIND_PASSWORD_PHONE_NUM = "find_password_phone_num";
    public static final String RELATION_P2P_REPLY_ACTION = "relation_p2p_reply_action";
    public static final String RESPONSE_FOR_NEW_ORDER = "response_for_new_order";
    public static final String REGISTER_RETURN_URL = "register_return_url";
    

    public static final String COMMENT_TYPE = "comment_type";
    public static final String COMMENT_ORDER_ID = "comment_order_id";
    public static final String COMMENT_ORDER_TYPE = "comment_order_type";
    /**
     * Keys in this group mix snake case and camelCase; senders and readers must use these
     * constants rather than retyping the text.
     */
    public static final String COMMENT_RANK = "commentRank";
    public static final String COMMENT_TEXT = "commentText";
    public static final String FEEDBACK_CONTENT = "feedback_content";

    /**
     * These actions carry no dotted prefix, unlike the ACTION_ constants further down.
     */
    public static final String UPLOAD_ORDER_SUCCESS_BROADCAST = "upload_order_success";
    /**
     * An IntentFilter matches the action text exactly, so senders and receivers must both use this
     * constant, spelling included.
     */
    public static final String RECEIVE_DRIVER_RESPONSE_BROADCAST = "reveive_driver_resopnse_success";
    public static final String RECEIVE_UPDATE_ORDER_BROADCAST = "update_order";
    public static final String RECEIVE_DRIVER_CANCEL_BROADCAST = "receive_driver_cancel_order";
    public static final String RECEIVE_DRIVER_FINISH_BROADCAST = "receive_driver_finish_order";
    public static final String RECEIVE_CAR_PRICE_BROADCAST = "receive_car_price";
    public static final String RECEIVE_XIANJIN_ZHIFU = "receive_xianjin_zhifu";
    public static final String FINISH_ORDER_BROADCAST = "finish_order";
    public static final String CANCEL_ORDER_NO_DRIVER_BROADCAST = "cancel_order_no_driver";

    public static final String ORDER_DEL_ID = "order_del_id";
    public static final String NEW_REQUEST_NUM = "new_request_num";
    public static final String DRIVER_ID = "driver_id";
    /**
     * The key text "new_reservation_id" differs from ReservationDetail.RESERVATION_ID
     * ("reservation_id"), so the two cannot be swapped in a Bundle.
     */
    public static final String RESERVATION_ID = "new_reservation_id";
    public static final String MY_CAR_FRIENDS_DEL_ID = "my_car_friends_del_id";
    public static final String CAR_FRIENDS_ID = "car_friends_id";
    public static final String DRIVER_COME_TIME_LONG = "driver_come_time_long";
    public static final String IS_BROADCAST_TYPE = "is_broadcast_type";
    /**
     * Longitude and latitude travel as two separate extras under these keys.
     */
    public static final String DRIVER_CURRENT_LONGI = "driver_current_longi";
    public static final String DRIVER_CURRENT_LATI = "driver_current_lati";
    
    /** 我的司机的详细信息 */
    public static final String MY_DRIVER_DETAIL = "my_driver_detail";
    public static final String ALARM_CONTENT = "alarm_content";
    public static final String ALARM_RESERVATION_ID = "alarm_reservation_id";
    public static final String RESERVATION_ORDER_INDEX = "reservation_order_index";
    public static final String PASSENGER_TYPE = "passenger_type";
    public static final String OVERLAY_CAR_TYPE_SELECTED = "overlay_car_type_selected";
    public static final String CURRENT_PAGE_NUM = "current_page_num";
    public static final String JSONARRAY_INDEX = "jsonArray_index";
    /** 源地址 */
    public static final String SOURCE_ACTIVITY = "source_activity";
    /** 地址保存的表名 */
    public static final String TABLE_ADDRESS = "address";
    /** 历史订单保存的表名 */
    public static final String TABLE_HISTORY_ORDER = "history_order";
    /** 删除常用地址的ID */
    public static final String ADDRESS_DEL_ID = "address_del_id";
    /** 删除我的司机的ID */
    public static final String MY_DRIVER_DEL_ID = "my_driver_del_id";
    
    // 表的结构
    public static class  TABLE_COL {
        /**
         * Fields of a class nested in an interface are not implicitly final, so these column names
         * can be reassigned at runtime and every later query would see the change; this table's
         * key column is "msg_id", not "_id".
         */
        public static String ID = "msg_id";// 记录唯一ID
        /** 本地用户ID */
        public static String MY_USER_ID = "my_user_id";
        public static String USER_TYPE = "user_type";//用户类型，驾驶用户或乘车用户
        /**
         * Holds the same column text as TABLE_USER_COL.USER_PHONE_NUM, "user_phone_num".
         */
        public static String USER_ID = "user_phone_num";
        /** 短信类型 1为文本 2为语音 */
        public static String MSG_TYPE = "msg_type";
        public static String TIME = "time";// 本地发送或接收的时间
        public static String MSG_CONTENT = "msg";// 短信内容
        public static String SOURCE_TYPE = "type";// 1为本地发送 2为收到的
        /**
         * Holds UN_READ_TRUE ("1") or UN_READ_FALSE ("2") as text.
         */
        public static String UNREAD = "unread";// 1为未读 2为已读
    }

    // 用户表的结构
    public static class  TABLE_USER_COL {
        /**
         * "_id" equals BaseColumns._ID, the column name Android's CursorAdapter requires in its
         * Cursor.
         */
        public static String ID = "_id";// 记录唯一ID
        public static String USER_ID = "user_id";
        public static String NICKNAME = "nickname";
        public static String USER_PHONE_NUM = "user_phone_num";
        /** 上传给服务器的USER_TYPE */
        public static String USER_TYPE = "user_type";//用户类型，驾驶用户或乘车用户
        public static String USER_GENDER = "user_gender";
        public static String USER_IMAGE_TYPE = "user_image_type";
    }

    // 表的结构
    public static class  TABLE_ADDRESS_COL {
        public static String ID = "_id";// 记录唯一ID
        public static String ADDRESSNAME = "address_name";
        /**
         * This table spells the longitude column "longt" while TABLE_HISTORY_ORDER_COL uses
         * "longti", so each table's own class must be used in its queries.
         */
        public static String LATI = "lati";
        public static String LONGT = "longt";
        /**
         * The field name is lower case, so it is referenced as TABLE_ADDRESS_COL.type.
         */
        public static String type = "type";

    }
    
    // 表的结构
    public static class  TABLE_HISTORY_ORDER_COL {
        public static String ID = "_id";// 记录唯一ID
        public static String FROM_ADDRESS = "from_address";
        public static String TO_ADDRESS = "to_address";
        public static String DRIVER_TEL = "driver_tel";
        public static String CAR_CODE = "car_code";
        public static String CREATE_TIME = "create_time";
        public static String LATI = "lati";
        public static String LONGTI = "longti";
    }

    /** 消息的显示状态 */
    public static class MSG_STATUS {
      /** 正在发送 */
      public static final String SENDING = "1";
      /** 发送成功 */
      public static final String SEND_SUC = "2";
      /** 发送失败 */
      public static final String SEND_ERROR = "3";
  }
    /** TV顶部提示的状态 */
    public static final int TV_TOP_HINT_TWINKLE = 25; 
    public static final int REGISTER_ERROR = 26;
    public static final int CHK_NEW_EDITION_FAIL = 15;
    /**
     * Though final is omitted, interface fields are implicitly final, so this is still the
     * constant 16.
     */
    public static  int NEW_EDITION_EXISTS = 16;
    public static final int OFFLINE_MAP_NOT_EXISTS = 17;
    /**
     * Version-check outcomes: 14 success, 15 failure, 16 newer edition, 27 network error, 28
     * already newest.
     */
    public static final int CHK_NEW_EDITION_SUC = 14;
    public static final int CHK_MY_DRIVERS_SUC = 50;
    public static final int DRIVER_ACCPTED_KNOWN_SUC = 51;
    public static final int CHK_NEW_EDITION_NETWORK_ERROR = 27;
    /**
     * Reservation outcomes occupy 19 to 23 across reads and saves.
     */
    public static final int READ_RESERVATION_ORDER_SUC = 22;
    public static final int READ_RESERVATION_ERROR = 23;
    public static final int RESERVATION_SAVE_SUC = 19;
    public static final int RESERVATION_SAVE_FAIL = 20;
    public static final int RESERVATION_SAVE_NETWOK_ERROR = 21;
    /** 网络质量不佳 */
    public static final int NETWORK_NOT_GOOD = 24;
    /** 不可用可选地址 */
    public static final int OPTIONAL_PLACES = 1;
    /** 可用常用地址 */
    public static final int ADDRESS_PLACES = 114;
    /** 已完成订单 */
    public static final int COMPLETE_ORDER = 115;
    public static final int INFO_OK = 116;
    public static final String RESERVATION_TITLE = "reservation_title";
    /** 返回的ID不规则，无法区分司机的身份，用来存储抢我订单的司机手机信息 */
    public static final String RESERVE_DRIVERS = "reserve_drivers";
    /**
     * 7 is also QUERY_DRIVER_LOCATION_SUC, so one switch over these small what values cannot hold
     * both.
     */
    public static final int NO_CONNECT_INTERNET = 7;
    /**
     * Driver replies: 1 refused, 2 accepted, 3 no response.
     */
    public static final int DRIVER_ACCEPT = 2;
    public static final int DRIVER_REFUSED = 1;
    public static final int DRIVER_NO_RESPONSE = 3;
    public static final int DRIVER_CANCELED_ORDER = 18;
    /**
     * Same value as DRIVER_ACCEPT, so the two compare equal.
     */
    public static final int DRIVER_CONFIRMED = 2;
    public static final int NEW_ORDER_COUNT_NUM = 6;
    public static final int SHOW_MY_CALLER = 4;
    public static final int DRIVER_GPS = 5;
    /**
     * Cancel outcomes use 201 to 206, the same numbers DELETE_SUBMIT uses with different meanings.
     */
    public static final int CANCEL_SUC = 202;
    public static final int CANCEL_HAS_KNOWN = 9001;//不存在或者已经被抢,则提示“不在当前地址有效范围内，乘客已取消订单”
    public static final int CANCEL_ERROR = 201;
    public static final int CANCEL_INTERRUPTED = 203;
    public static final int CANCEL_NETWORK_ERROR = 204;
    public static final int CANCEL_ORDER_SUC = 205;
    public static final int CANCEL_ORDER_ERROR = 206;
    /**
     * 4 and 5 are also SHOW_MY_CALLER and DRIVER_GPS.
     */
    public static final int NEW_ORDER_UPLOAD_ERROR = 4;
    public static final int CONTACT_LIMIT = 30;
    public static final int NEW_ORDER_UPLOAD_SUC = 5;
    /**
     * Comment outcomes 101 to 103 follow the same success, error, interrupted layout as
     * FEEDBACK_SUC, FEEDBACK_ERROR and FEEDBACK_INTERRUPTED.
     */
    public static final int COMMENT_SUC = 102;
    public static final int COMMENT_ERROR = 101;
    public static final int COMMENT_INTERRUPTED = 103;
    public static final int NEED_REFRESH_DRIVER_GPS_LIST = 12;
    public static final int REFRESH_DRIVER_GPS_LIST = 11;
    public static final int QUERY_DRIVER_LOCATION_ERROR = 8;
    public static final int QUERY_DRIVER_LOCATION_SUC = 7;
    /**
     * 9 and 10 are also DATA_ALLDRIVERBRORDCAST_FINISH and DRIVER_DETAIL.
     */
    public static final int READ_HISTORY_ORDER_SUC = 9;
    public static final int READ_HISTORY_ERROR = 10;

    
    public static final int EDIT_ADDRESS_RESULT = 300;
    /**
     * A second interval beside INTERVAL_LOCATE (60); this code does not state a unit for either.
     */
    public static final int GPS_INTERVAL = 10;
    /**
     * Task ids 3 to 13 reuse numbers of the message codes above; for example, 8 is also
     * QUERY_DRIVER_LOCATION_ERROR.
     */
    public static final int DATA_CONNECT_FINISH = 8;
    public static final int ETA_TASK = 3;
    public static final int DRIVER_TASK = 6;
    public static final int DATA_ALLDRIVERBRORDCAST_FINISH = 9;
    public static final int DRIVER_DETAIL = 10;
    public static final int SUBMIT_COMMENT = 11;
    public static final int CANCEL_ORDER = 12;
    public static final int SELECT_CAR_TYPE = 13;
    /**
     * Car overlay size 71 by 40 and its number badge 32 by 23, width and height as named; no unit
     * is stated.
     */
    public static final int CAR_HEIGHT = 40;
    public static final int CAR_WIDTH = 71;
    public static final int CAR_OVERLAY_NUM_HEIGHT = 23;
    public static final int CAR_OVERLAY_NUM_WIDTH = 32;
    public static final int CHK_NEW_REQUEST_SUC = 29;
    public static final int CURRENT_IS_NEWEST = 28;
    
    /** 司机已接乘**/
    public static final int DRIVER_RESPONSE_SUCCESS = 1076;
    /** 司机还在赶去接乘的路上，不能取消订单 **/
    public static final int DRIVER_RESPONSE_NOT_CANCEL = 1078;

    /**
     * Same value as SELECT_CAR_TYPE (13).
     */
    public static final int SHOW_DRIVER_COME_TIME_LONG = 13;
    /**
     * Unlike the short *_BROADCAST actions, these carry a dotted package-style prefix; receivers
     * must register exactly this string.
     */
    public static final String ACTION_DRIVER_COME_TIME_LONG = "com.suoxun.android.taxi.passenger.action.driver_come_time_long";//司机来迎接乘客的时间间隔，点车时
    public static final String ACTION_CONFIRM_GET_ON_NOTICE = "com.suoxun.android.taxi.passenger.action.confirm_get_on";//如果接乘不符点车人意愿进行的提示
    public static final String ACTION_DRIVER_BUSY = "com.suoxun.android.taxi.passenger.action.driver_is_busy";//司机忙，如果有需要接此人的乘车需求则拨打电话取消订单
    public static final String ACTION_CONFIRM_GET_ON_CONFIRMED = "com.suoxun.android.taxi.passenger.action.get_on_confirmed";//乘客已经确认上车就行
    public static final String ACTION_ORDER_QUERIED_NEWLY = "com.suoxun.android.taxi.passenger.action.order_queried_newly";// 最新的订单信息查询完毕
    public static final String ACTION_CANCEL = "com.suoxun.android.taxi.passenger.action.cancel";//取消司机正在接乘的信息
    public static final String ACTION_RESPONSE_FOR_NEW_ORDER = "com.suoxun.android.taxi.passenger.action.response_for_new_order";
    public static final String ACTION_RECEIVERD_NEW_MESSAGE = "com.suoxun.android.taxi.passenger.action.receiver_new_message";//有新的信息来，更新数据库，聊天界面，通知栏头和红点提示
    public static final String ACTION_UPDATE_CHAT_LIST = "com.suoxun.android.taxi.passenger.action.update_chat_list";//更新聊天列表
    //--统一下方按钮的颜色
    public static class SYSTEM_BUTTON_COLOR {
        /**
         * Colours are "#RRGGBB" strings, a form android.graphics.Color.parseColor accepts.
         */
        public final static String NORMAL = "#E7E7E7";
        public final static String PRESSED = "#FFA300";
    }
    /**
     * Statuses are one-letter strings, so compare them with equals rather than ==.
     */
    public final static class RELATION_P2P_STATUS {
        public final static String ACCEPT = "B";//价格商议，乘客同意
        public final static String REFUSE = "C";//价格商议，乘客不同意
        public final static String RECEIVER_CANCEL = "D";//司机已接单，但后来选择了取消(包括被拒绝)
        public final static String APPLICANT_CANCEL = "E";//司机递交了报价后，乘客放弃了选择司机
        public final static String IGNORE = "F";//司机忽略了该请求
    }

    public static class AppStatus {
        /** 预约还未确认发车信息时怎么反馈 **/
        public final static int BEFORE_CALL_CAR = 1;
        /** 乘客已点车，正在等待司机接乘 **/
        public final static int WAIT_DRIVER_RESPONSE = 2;
        /** 乘客已点车，司机已答应 **/
        public final static int DRIVER_IS_COMMING = 3;
    }
    /**
     * Keys for one reservation's fields mix underscore and camelCase in their text and must be
     * used verbatim.
     */
    public static class ReservationDetail {
        public final static String RESERVATION_ID = "reservation_id";
        public final static String RESERVATION_STATUS = "reservation_status";
        public final static String RESERVATION_USE_TIME = "reservation_useTime";
        public final static String RESERVATION_DESTINATION = "reservation_destination";
        public final static String RESERVATION_FROM_ADDR = "reservation_fromAddr";
        public final static String RESERVATION_TIPS = "reservation_tips";
        public final static String RESERVATION_PASSENGER_NAME = "reservation_passengerName";
        public final static String RESERVATION_DRIVER_REAL_NAME = "reservation_driver_real_name";
        public final static String RESERVATION_PASSENGER_PHONE_NUM = "reservation_passengerPhoneNum";
        public final static String RESERVATION_DRIVER_PHONE_NUM = "reservation_driver_phone_num";
    }
    /**
     * Numeric outcomes 3101 to 3103 sit beside a string key, RESULT, in the same class.
     */
    public static class QueryShareCarFriends {
        public final static int SUC = 3101;//共享信息入库OK
        public final static int FAIL = 3102;
        public final static String RESULT = "query_share_car_friends";
        public final static int NETWORK_ERROR = 3103;
    }
    /**
     * SUC (1101) equals GET_POSITION_ERROR, so a handler must separate them by context.
     */
    public static class QueryIfSentRequestAndReply {
        public final static int SUC = 1101;
        public final static int FAIL = 1102;
        public final static int NETWORK_ERROR = 1103;
        public final static String RESULT = "query_if_sent_request_and_reply_result";//车友列表对话框按钮的状态结果
    }
    /**
     * Request codes 1060 here and 1015 in MYHISTORY_OPTION.
     */
    public static class COLLECT_OPTION {
        public final static int REQUEST_REFRESH_RESULT = 1060;
    }
    public static class MYHISTORY_OPTION {
        public final static int REQUEST_REFRESH_RESULT = 1015;
    }
    final static public int  GET_POSITION_SUCCESS= 1100;
    final static public int  GET_POSITION_ERROR= 1101;
    final static public int  GET_BOND= 1074;
    final static public int  CANCEL_ORDER_SUCCESS= 1075;
    /**
     * Order workflow codes run 1070 to 1079, with 1076 and 1078 defined earlier as
     * DRIVER_RESPONSE_SUCCESS and DRIVER_RESPONSE_NOT_CANCEL; 1077 is not assigned here.
     */
    final static public int  PUSH_ORDER_SUCCESS= 1070;
    final static public int  SELECT_CARTYPE_SUCCESS= 1073;
    final static public int  UPDATE_ORDER_TYPE= 1079;
    final static public int  UPDATE_ORDER_PRICE= 1071;
    final static public int  COUNT_PRICE= 1072;
    /**
     * Request codes 901 to 916 for the car-selection flow, declared out of order (903 first); 917
     * is the next unused number in the run.
     */
    static public class HOME_OPTION{//选车状态下,下面交互信息
        /** 点车时，跳转到目的地址选择页面，并且是选车状态**/
        public static final int SELECT_END_ADDRESS = 903;
        /** 点车时，跳转到我的常用地址选择页面，并且是选车状态**/
        public static final int OPTIONAL_MY_PLACE = 901;
        /** 点车 **/
        public static final int POINT_CAR = 902;
        /** 帮打*/
        public static final int APPOINT_TAXI_ORDER = 904;
        /** 预约时间 */
        public static final int RESERVE_TIME_SELECT = 905;
        /** 预约开始地 */
        public static final int RESERVE_START_PLACE_SELECT = 906;
        /** 预约结束地 */
        public static final int RESERVE_END_PLACE_SELECT = 907;
        /** 预约叫车标志*/
        public static final int RESERVE_TAXI = 908;
        /** 司机前来乘车*/
        public static final int DRIVER_RESPONSE = 909;
        /** 支付方式返回的结果*/
        public static final int REQUEST_PAY_RESULT = 910;
        /** 乘客还没有乘车结果反馈 **/
        public static final int REQUEST_NO_GET_ON_REASON_RESULT = 911;
        /** 完结订单结果 **/
        public static final int REQUEST_FINISH_ORDER_RESULT = 912;
        /** 司机取消订单 **/
        public static final int REQUEST_DRIVER_CANCEL_ORDER = 913;
        /** 回传已经关闭评价界面的结果 **/
        public static final int REQUEST_CLOSE_EVALUATION_add_RESULT = 914;
        /** 回传已经关闭收藏列表位置的结果 **/
        public static final int REQUEST_CLOSE_COLLECTLIST_RESULT = 915;
        /** 使用时间选择标志 */
        public static final int USE_END_TIME_SELECT = 916;
    }
    
    /**
     * 301 to 306 for save results; OK (301) equals FEEDBACK_ERROR and NETWORK_ERROR (302) equals
     * FEEDBACK_SUC.
     */
    static public class SAVE_SUBMIT {
        public final static int OK = 301;
        public final static int NETWORK_ERROR = 302;
        public final static int ERROR = 303;
        public final static int TIMEOUT = 304;
        public final static int CANCELED = 305;
        public final static int NO_DATA = 306;
    }
    
    /**
     * The same six outcomes as SAVE_SUBMIT, shifted down by 100.
     */
    static public class DELETE_SUBMIT {
        public final static int OK = 201;
        public final static int NETWORK_ERROR = 202;
        public final static int ERROR = 203;
        public final static int TIMEOUT = 204;
        public final static int CANCELED = 205;
        public final static int NO_DATA = 206;
    }
    
    /**
     * 服务器返回包消失时：
     * {"resultCode":"error"}
     */
    static public class SUBMIT {
        /**
         * The same layout again at 4001 to 4006, plus HAD_DATA at 4007 and NONE at 10086 outside
         * the run.
         */
        public final static int OK = 4001;
        public final static int NETWORK_ERROR = 4002;
        public final static int ERROR = 4003;
        public final static int TIMEOUT = 4004;
        public final static int CANCELED = 4005;
        public final static int NO_DATA = 4006;
        public final static int HAD_DATA = 4007;
        public final static int NONE = 10086;
    }
    
    /**
     * Each value is 40100 plus the code's number: CP0001 is 40101 and CP0005 is 40105.
     */
    static public class COMPLAINT_RESULT {
        public final static int CP0001 = 40101;//提交订单投诉：表单生成成功
        public final static int CP0002 = 40102;//提交订单投诉：表单生成失败
        public final static int CP0003 = 40103;//投诉：截止时间已过
        public final static int CP0005 = 40105;//投诉：QUARTZ对象为空
    }
    
    /**
     * Consecutive 41101 to 41104 for US0013 to US0016.
     */
    static public class USER_MSG_RESULT {
        public final static int US0013 = 41101;
        public final static int US0014 = 41102;
        public final static int US0015 = 41103;
        public final static int US0016 = 41104;
    }
    
    /**
     * EL0001 to EL0003 share 40101 to 40103 with COMPLAINT_RESULT, so a single switch cannot hold
     * both classes.
     */
    static public class EVALUATION_RESULT {
        public final static int EL0001 = 40101;//评价，点赞成功
        public final static int EL0002 = 40102;//评价，点赞失败
        public final static int EL0003 = 40103;//评价，截止时间到了
        public final static int EL0005 = 40104;//点赞，ＴＡ不是本人
        public final static int EL0006 = 40106;//用户不存在
        public final static int EL0007 = 40107;//无订单信息（该笔订单不存在或已撤销）
        public final static int EL00010 = 40110;//点赞，TA为空
        
        /**
         * Follows EL00010's 40110 as 40111.
         */
        public final static int REQUEST_EVALUATION_RESULT = 40111;
    }
    
    /**
     * 40000 plus the code's number: PK0001 is 40001 and PK0007 is 40007.
     */
    static public class POCKET_RESULT {
        public final static int PK0001 = 40001;//获取宝贝详情成功
        public final static int PK0002 = 40002;//道具详情不存在
        public final static int PK0006 = 40006;//道具信息错误
        public final static int PK0007 = 40007;//获取宝贝列表成功
    }
    
    /**
     * 500 plus the code's number, as KS0002 is 502 and PK0008 is 508; 501 and 502 also appear in
     * FIND_PASSWORD_RECEIVER_PHONENUM.
     */
    static public class EXCHANGE_RESULT {
        public final static int KS0001 = 501;//领取优惠券成功
        public final static int KS0002 = 502;//您已领取同类服务优惠券，请稍后再试
        public final static int PK0005 = 505;//道具已兑换领取完毕
        public final static int PK0008 = 508;//没有任何宝贝
    }
    
    /**
     * 服务器返回包消失时：
     * {"resultCode":"error"}
     */
    static public class RESULT {
        public final static int OK = 701;
        /**
         * The three OK variants use five-digit values outside the 701 to 710 run of this class.
         */
        public final static int OKKKK = 12245;
        public final static int OKKK = 22345;
        public final static int OKK = 12345;
        public final static int NETWORK_ERROR = 702;
        public final static int ERROR = 703;
        public final static int TIMEOUT = 704;
        public final static int CANCELED = 705;
        public final static int LOGIN_PASSWORD_ERROR = 706;
        public final static int LOGIN_USER_NOT_EXISTS = 707;
        public final static int NO_DATA = 708;
        public final static int LOGIN_USER_INVALID = 709;
        public final static int CODE_ERROR = 710;
    }
    
    /**
     * 验证码是否一致时的返回代码
     */
    static public class VERIFICATION_CODE {
        /**
         * 611, 622 and 633 for match, mismatch and network error.
         */
        public final static int isTrue = 611;
        public final static int isFalse = 622;
        public final static int NETWORK_ERROR = 633;
    }
    
    /**
     * 用户是否存在时的返回代码：
     * 【回执】该手机号已经被注册，不可以注册。{resultCode= US0003}
     * 【回执】该用户不存在。 resultCode= US0007}
     */
    static public class PHONE_NUM_EXISTS {
        /**
         * 601 to 603 for exists, not exists and network error.
         */
        public final static int isTrue = 601;
        public final static int isFalse = 602;
        public final static int NETWORK_ERROR = 603;
    }
    
    /**
     * 拼车回复邀请的返回代码：
     * 忽略，拒绝，同意，撤销
     */
    static public class RESERVATION_REQUEST_REPLY {
        public final static int IGNORE_OK = 801;
        public final static int REFUSE_OK = 802;
        public final static int ACCEPT_OK = 803;
        public final static int CANCEL_OK = 804;
    }
    
    /**
     * 拼车持不持续发布成功时的返回代码：
     *
     */
    static public class RESERVATION {
        public final static int CANCEL_SUC = 2101;
        public final static int CANCEL_FAIL = 2102;
        public final static int NETWORK_ERROR = 2103;
        public final static int INTERRUPTTED = 2104;
    }
    
    /**
     * 寻找密码时返回的数值：
     *
     */
    static public class FIND_PASSWORD_RECEIVER_PHONENUM {
        public final static int OK = 501;
        public final static int ERROR = 502;
        public final static int NETWORK_ERROR = 503;
        public final static int NOT_REG = 504;
    }
    
    /**
     * 通知Notification创建的唯一ID：
     *
     */
    static public class NOTIFICATION_UNIQUE_ID {
        /**
         * NotificationManager.notify replaces a shown notification that has the same id, so each
         * of these kinds keeps at most one entry and a new one updates it.
         */
        public final static int IM_NEW_MSG = 1;
        public final static int RESERVATION_NEW_HINT = 2;
        public final static int DRIVER_RESPONSE_HINT = 3;
        public final static int DRIVER_CANCEL_HINT = 4;
        public final static int CAR_PRICE_HINT = 5;
        public final static int FINISH_ORDER_HINT = 6;
        public final static int NO_DRIVER_RESPONSE_HINT = 7;
    }
    
    /**
     * Each is 30000 plus the code's number, for example US0017 is 30017; the codes not listed are
     * built in USresultEnum by adding to these bases.
     */
    static public class USRESULT {
        public final static int US0002 = 30002;//密码未加密
        public final static int US0003 = 30003;//手机号已被注册
        public final static int US0004 = 30004;//用户注册失败
        public final static int US0006 = 30006;//执行成功
        public final static int US0010 = 30010;//密码重置成功
        public final static int US0017 = 30017;//手机号未被注册，可以使用
    }
    /**
     * Each constant ties a server string code, a message and an int code; for example, US0008 gets
     * US0006 + 2 = 30008, while USERROR uses 10000.
     */
    enum USresultEnum{
        USERROR("error", "请求失败，请稍后再试", 10000),
        US0002("US0002", "密码未加密", USRESULT.US0002),
        US0003("US0003", "手机号已被注册", USRESULT.US0003),
        US0004("US0004", "用户注册失败", USRESULT.US0004),
        /**
         * US0004 + 1 gives 30005, which getMsg matches with the literal case 30005.
         */
        US0005("US0005", "用户信息更新失败", USRESULT.US0004+1),
        US0006("US0006", "执行成功", USRESULT.US0006),
        US0007("US0007", "手机未注册", USRESULT.US0006+1),
        US0008("US0008", " 密码输入错误", USRESULT.US0006+2),
        US0009("US0009", "账号锁定不能登录", USRESULT.US0006+3),
        /**
         * The constant name is US00010 but its string code is "US0010", which is what
         * getCodeIntByCode compares.
         */
        US00010("US0010", "密码重置成功", USRESULT.US0010),
        US00011("US0011", "密码重置失败", USRESULT.US0010+1),
        US00012("US0012", "年龄格式不符合要求", USRESULT.US0010+2),
        US0017("US0017", "手机号未被注册，可以使用", USRESULT.US0017);
        
        
        // 成员变量   
        private String enCode;   
        /**
         * Fields are not final and have setters, so they hold state shared process-wide.
         */
        private String msg;
        private int codeInt;   

        // 构造方法   
        private USresultEnum(String enCode, String msg,
				int codeInt) {
			this.enCode = enCode;
			this.msg = msg;
			this.codeInt = codeInt;
		}

		public String getEnCode() {
			return enCode;
		}

		/**
		 * Enum constants are single shared instances, so this changes the code every later
		 * getCodeIntByCode call compares against.
		 */
		public void setEnCode(String enCode) {
			this.enCode = enCode;
		}

		public String getMsg() {
			return msg;
		}

		/**
		 * Changes the text every later getMsg(int) returns for this constant.
		 */
		public void setMsg(String msg) {
			this.msg = msg;
		}

		public int getCodeInt() {
			return codeInt;
		}

		/**
		 * Does not affect getMsg(int), whose switch uses fixed case values rather than codeInt.
		 */
		public void setCodeInt(int codeInt) {
			this.codeInt = codeInt;
		}

		/**
		 * Maps an int code to its message through a fixed switch; an int with no case, such as 0
		 * returned by getCodeIntByCode on no match, prints both debug lines and returns null, so
		 * callers must check for null.
		 */
		public static String getMsg(int codeInt){
			// System.out output on Android goes to logcat, so each call is logged there.
			System.out.println("handler us=========:" + codeInt);
			switch (codeInt) {
			
			// Case labels must be compile-time constants; the USRESULT fields qualify, and derived
			// codes appear as literals such as 30005 that equal the enum's sums.
			case USRESULT.US0002:
				return US0002.getMsg();
			case USRESULT.US0003:
				return US0003.getMsg();
			case USRESULT.US0004:
				return US0004.getMsg();
			case 30005:
				return US0005.getMsg();
			case USRESULT.US0006:
				return US0006.getMsg();
			case 30007:
				return US0007.getMsg();
			case 30008:
				return US0008.getMsg();
			case 30009:
				return US0009.getMsg();
			case USRESULT.US0010:
				return US00010.getMsg();
			case 30011:
				return US00011.getMsg();
			case 30012:
				return US00012.getMsg();
			// 10000 is also SMRESULT.SMERROR, and both enums carry the same generic error text for
			// it.
			case 10000:
				return USERROR.getMsg();
			}
			// Reached only when no case matched.
			System.out.println("=========:" + codeInt);
			return null;
			
		}

		/**
		 * @方法描述 根据返回码获取对应的数值code
		 * @param i 返回码
		 * @return 对应的数值code，没有匹配时为0
		 */
		public static int getCodeIntByCode(String i) {
			// Scans a fresh copy of the constants returned by values(); string codes are unique,
			// so at most one matches, and a null argument matches none.
			for(USresultEnum use:USresultEnum.values()){
				if(use.enCode.equals(i)){
					return use.getCodeInt();
				}
			}
			// No constant has code 0, so 0 signals no match.
			return 0;
		}   
		
		
    }
    
    /**
     * Same shape as USresultEnum for SMS verification codes: ints are 10000 plus the code's
     * number, for example SM0007 = SM0006 + 1 = 10007, with SMERROR at 10000.
     */
    enum SMresultEnum{
        SMERROR("error", "请求失败，请稍后再试", SMRESULT.SMERROR),
        SM0002("SM0002", "短信内容保存成功", SMRESULT.SM0002),
        SM0003("SM0003", "短信内容保存失败", SMRESULT.SM0002+1),
        SM0004("SM0004", "验证码为空", SMRESULT.SM0002+2),
        SM0005("SM0005", "验证码已超时", SMRESULT.SM0002+3),
        SM0006("SM0006", "输入的验证码错误", SMRESULT.SM0006),
        SM0007("SM0007", "验证码已经验证过，重复验证", SMRESULT.SM0006+1),
        SM0008("SM0008", "未发送验证码", SMRESULT.SM0006+2),
        SM0009("SM0009", "验证码校验成功", SMRESULT.SM0009),
        /**
         * String code "SM0010" maps to SMRESULT.SM0014, whose value is 10010, so the int still
         * follows the 10000-plus-number pattern.
         */
        SM00010("SM0010", "类型格式不符合要求", SMRESULT.SM0014);
        
        
        // 成员变量   
        private String enCode;   
        /**
         * Not final; the setters below change these fields on the shared constant.
         */
        private String msg;
        private int codeInt;   

        // 构造方法   
        private SMresultEnum(String enCode, String msg,
				int codeInt) {
			this.enCode = enCode;
			this.msg = msg;
			this.codeInt = codeInt;
		}

		public String getEnCode() {
			return enCode;
		}

		/**
		 * Changes the code that every later getCodeIntByCode call compares against.
		 */
		public void setEnCode(String enCode) {
			this.enCode = enCode;
		}

		public String getMsg() {
			return msg;
		}

		public void setMsg(String msg) {
			this.msg = msg;
		}

		public int getCodeInt() {
			return codeInt;
		}

		/**
		 * getMsg(int) uses fixed case values, so this does not change its lookup.
		 */
		public void setCodeInt(int codeInt) {
			this.codeInt = codeInt;
		}

		/**
		 * Int-to-message lookup by a fixed switch, logging each call; ints without a case print a
		 * second line and return null.
		 */
		public static String getMsg(int codeInt){
			System.out.println("handler sm=========:" + codeInt);
			switch (codeInt) {
			
			// SMRESULT fields are compile-time constants, so they can serve as case labels though
			// SMRESULT is declared after this enum.
			case SMRESULT.SMERROR:
				return SMERROR.getMsg();
			case SMRESULT.SM0002:
				return SM0002.getMsg();
			// The literals 10003 to 10005 and 10007 to 10008 equal the sums SM0002 + 1 to + 3 and
			// SM0006 + 1 to + 2 used in the constants.
			case 10003:
				return SM0003.getMsg();
			case 10004:
				return SM0004.getMsg();
			case 10005:
				return SM0005.getMsg();
			case SMRESULT.SM0006:
				return SM0006.getMsg();
			case 10007:
				return SM0007.getMsg();
			case 10008:
				return SM0008.getMsg();
			case SMRESULT.SM0009:
				return SM0009.getMsg();
			// SM0014 holds 10010, the int of constant SM00010.
			case SMRESULT.SM0014:
				return SM00010.getMsg();
			}
			System.out.println("sm=========:" + codeInt);
			return null;
			
		}

		/**
		 * @方法描述 根据返回码获取对应的数值code
		 * @param i 返回码
		 * @return 对应的数值code，没有匹配时为0
		 */
		public static int getCodeIntByCode(String i) {
			// Linear scan that returns the first constant whose string code equals the argument; a
			// null argument matches none.
			for(SMresultEnum sme:SMresultEnum.values()){
				if(sme.enCode.equals(i)){
					return sme.getCodeInt();
				}
			}
			// No constant has code 0, so 0 means the string was not found.
			return 0;
		}   
		
		
    }
    
    /**
     * Base values for SMresultEnum; only the ints not derived by addition are listed here.
     */
    static public class SMRESULT {
        public final static int SM0002 = 10002;//短信内容保存成功
        public final static int SM0006 = 10006;//输入的验证码错误
        public final static int SM0009 = 10009;//验证码校验成功
        /**
         * Holds 10010 and serves server code "SM0010" through SMresultEnum.SM00010.
         */
        public final static int SM0014 = 10010;//类型格式不符合要求
        public final static int SMERROR = 10000;//请求失败
    }
    
}
