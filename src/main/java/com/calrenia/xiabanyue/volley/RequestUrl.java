/*
 * Collects the backend address and the endpoint paths of the networking layer as static strings.
 * The host:port is read from a system property once, when the class loads, and the absolute base
 * and callback URLs are built from it at that moment. Every other constant is a path starting with
 * a slash, grouped loosely by feature area. The class has no methods, and callers read the fields
 * directly.
 */
package com.calrenia.xiabanyue.volley;

public class RequestUrl {
	/**
	 * System.getProperty returns its second argument when the property is unset, so the built-in
	 * default applies unless the JVM was started with the setting. The value holds no scheme or
	 * path; those are added by the URLs below.
	 */
	public static String URL_IP = System.getProperty("xiabanyue.server", "api.service.example:8800");// host:port of the backend, a setting: -Dxiabanyue.server=host:port
	/**
	 * Static initializers run in textual order, so URL_IP is already set when this line runs.
	 * Because the concatenation happens only once, at class load, assigning a new URL_IP later
	 * leaves this and the other derived URLs unchanged.
	 */
	public static String URL_BASE = "http://" + URL_IP + "/labour_api/v24/entrance";
	/**
	 * Same address as URL_BASE plus a .json suffix. The two are separate fields, so changing the
	 * path in one does not change the other.
	 */
	public static String URL_BASE_NEW = "http://" + URL_IP + "/labour_api/v24/entrance.json";
	/**
	 * Ends with a trailing slash, unlike the two entrance URLs. Appending one of the slash-led
	 * paths below to it as is would therefore produce a doubled slash.
	 */
	public static String URL_SHARE_BASE = "http://" + URL_IP + "/labour_api/v24/";
	/**
	 * Not final, unlike most paths here, so it can be reassigned at run time. The same holds for
	 * URL_USER_SIGNATURE and the absolute URLs built from URL_IP.
	 */
	public static String URL_LOGIN = "/login/login";//登录
	public final static String URL_AUTH_LOGIN = "/login/loginForThirdPlatForm";//第三方登录
	public final static String URL_BIND_MOBILE = "/user/saveMobile";//第三方登录绑定手机号
	public final static String URL_START_PAGE = "/pub/getStartPage";//获取启动页面
	/**
	 * Circle paths are spread through this list instead of grouped, so searching for the /circle/
	 * prefix finds them faster than reading in order.
	 */
	public final static String URL_APPLY_CIRCLE = "/circle/applyCircle";
	public final static String URL_REGISTER = "/user/register";//获取手机注册验证码
	public final static String URL_GET_VERIFICATION = "/pub/getVerification";//获取手机验证码
	public final static String URL_NEAR_PEOPLE = "/communityCircle/getActiveUserList";//查找附近的人
	public final static String URL_UPDATE_LOCATION = "/user/updateLocation";//更新用户位置
	public final static String URL_GET_BACKUPNAME = "/usercenter/getuserBackupName";//用户备注名
	public final static String URL_GET_BATCHUSERIONFO = "/pub/getBatchUserInfo";//工友圈里，获得信息
	public final static String URL_GET_USER_POST = "/coterie/userPostList";//个人主页，喳喳帖子列表
	public final static String URL_GET_USER_COTERIE_POST = "/coterie/userCoteriePostList";//TA的/我的喳喳帖子列表
	public final static String URL_GET_CONFIG = "/common/getconfig";//工作环境
	public final static String URL_GET_GROUPS = "/circle/getMyCirclesList";//获取我的组织
	public final static String URL_CREATE_CIRCLE = "/circle/createCircle";
	public final static String URL_CIRCLE_INFO = "/circle/getCircleInfo";
	public final static String URL_CIRCLE_SEARCH = "/circle/searchCircle";
	public final static String URL_SUGGESTION = "/common/suggestion";
	public final static String URL_APPROVA_CIRCLE = "/circle/approvalJoinCircle";
	public final static String URL_GET_CIRCLE_APPLY = "/circle/getCircleApplyList";
	public final static String URL_GET_USERIONFO = "/usercenter/getUserInfo";
	public final static String URL_UPDATE_USERINFO = "/user/updateUserInfo";
	public final static String URL_UPDATE_FRIEND = "/usercenter/updateFriendName";
	public final static String URL_GET_WORKCARD = "/usercenter/getWorkCard";//获取用户工牌
	public final static String URL_BIND_WORKCARD = "/usercenter/saveWorkCard";//绑定工牌
	public final static String URL_GET_USERATTENTION = "/usercenter/getUserAttention";
	public final static String URL_USER_ATTENCE = "/usercenter/attention";
	public final static String URL_USER_BLOCKED = "/usercenter/blocked";
	public final static String URL_REPORT = "/usercenter/reported";
	public final static String URL_NOTIFY_lIST = "/usercenter/userNotify";
	public final static String URL_GET_SAMEUSERLIST = "/usercenter/getsameAttributeUserList";
	public final static String URL_GET_POST_COMMENT = "/post/commentList";
	public final static String URL_GET_PASSWORD = "/user/fogetpassword";
	public final static String URL_TOPIC_LIST = "/moment/topicList";//话题列表
	public final static String URL_HOT_TOPIC_LIST = "/moment/topicHotList";//热点话题
	public final static String URL_TRENDS_NEARBY_LIST = "/moment/getDistanceMomentList";//附近动态列表
	public final static String URL_TRENDS_PERSONAL_LIST = "/moment/personMomentList";//个人动态
	public final static String URL_TRENDS_FOCUSED_LIST = "/moment/focusMomentList";//已关注用户最新动态列表
	public final static String URL_TRENDS_HOT_LIST = "/moment/getHotMomentList";//热门动态
	public final static String URL_TRENDS_PRAISE_LIST = "/moment/likeMomentList";//点赞列表
	public final static String URL_TRENDS_COMMENT_LIST = "/moment/momentCommentList";//评论列表
	public final static String URL_TRENDS_DETAIL = "/moment/momentDetailt";//动态详情
	public final static String URL_TRENDS_PUBLISH = "/moment/sendMoment";//发动态
	public final static String URL_TRENDS_PRAISE_PUBLISH = "/moment/likeMoment";//点赞
	public final static String URL_TRENDS_PRAISE_DEL = "/moment/unLikeMoment";//取消点赞
	public final static String URL_TRENDS_COMMENT_PUBLISH = "/moment/momentComment";//评论
	public final static String URL_TRENDS_COMMENT_DEL = "/moment/delMomentComment";//删除评论
	public final static String URL_TRENDS_DEL = "/moment/deleteMoment";//删除动态
	public final static String URL_TOPIC_TRENDS_LIST = "/moment/getMomentByTopicIdList";//通过话题id查动态列表
	public final static String URL_TRENDS_REPORT = "/moment/momentReport";//举报动态
	public final static String URL_TOPIC_DETAIL = "/moment/getMomentTopicDetail";//话题详情
	public final static String URL_ISCOMMENT_DELETE = "/moment/isDeleted";
	public final static String URL_VIP_LIST = "/store/vipList";
	/**
	 * URL_WXPAY_VIP and URL_WXPAY_ACTIVITY hold the identical path string, so both flows reach one
	 * endpoint. Editing one constant does not change the other.
	 */
	public final static String URL_WXPAY_VIP = "/payment/genWeiXinPrepayOrder";
	/**
	 * This and the next two fields are complete callback addresses that already include the
	 * scheme, URL_IP and a .json suffix. They are fixed at class load like URL_BASE, so a later
	 * change to URL_IP does not reach them.
	 */
	public static String URL_VIP_ALLIPAY = "http://" + URL_IP + "/labour_api/v24/payment/vip/callbackAliPay.json";
	public static String URL_INGOT_ALLIPAY = "http://" + URL_IP + "/labour_api/v24/payment/callbackAlipay.json";
	public static String URL_ACTIVITY_ALLIPAY = "http://" + URL_IP + "/labour_api/v24/payment/activity/callbackAliPay.json";
	/**
	 * The ingot payment uses a different path from the VIP and activity prepay path above, even
	 * though all three are WeChat payments.
	 */
	public final static String URL_WXPAY_INGOT = "/payment/weixinPayment";
	public final static String URL_FACTORY_LIST = "/common/getenterprise";
	public final static String URL_WXPAY_ACTIVITY = "/payment/genWeiXinPrepayOrder";
	public final static String URL_ACTIVITY_LIST = "/activity/list";//活动列表
	public final static String URL_ACTIVITY_DETAIL = "/activity/detail";//活动详情
	public final static String URL_GET_USERPIC = "/usercenter/getUserPic";//获得个人相册
	public final static String URL_GET_USERGIFT = "/usercenter/getUserGift";//获得用户礼物
	public final static String URL_GIFT_LIST = "/gift/giftList";//礼物列表
	public final static String URL_SEND_GIFT = "/gift/sendGift";//赠送礼物
	public final static String URL_GET_USERGIFTCOUNT = "/usercenter/getUserGiftCount";//个人礼物
	public final static String URL_GET_VIDEO = "/usercenter/getVideo";//获得个人视频
	public final static String URL_USER_QUESTION = "/truth/userQuestion";//获得问题
	public final static String URL_USER_ANSWER = "/truth/userAnswer";//回答问题
	public final static String URL_USER_TALLY = "/usercenter/getUserTally";//个人记录
	public final static String URL_INVITE_CODE = "/usercenter/getinvitation";//自己的邀请码
	public final static String URL_PUBLISH_ACTIVITY = "/blog/createCommunityBlog";//发布活动
	public final static String URL_GET_INDUSTY = "/common/getinsduty";//行业列表
	public final static String URL_ADD_GROUP_MEMBER = "/community/addCommunityUser";//添加成员
	public final static String URL_DEL_GROUP_MEMBER = "/community/delCommunityUser";//删除成员
	public final static String URL_FACE_COMMUNITY_USER = "/community/faceCommunityUser";//兴趣部落成员列表接口
	/**
	 * A single segment with no feature folder, unlike every other relative path in this class.
	 */
	public final static String URL_VIDEO_UPLOAD = "/uploadVideo";
	public final static String URL_CIRCLE_LIST_RECOMMEND = "/circle/getCirclesList";
	public final static String URL_GET_APPCONFIG = "/pub/getAppConfig";//获取app配置
	public final static String URL_GROUPMSG_TEMPLATE = "/topic/getGroupMessageTemplate";//获取群模板
	public final static String URL_SEND_GROUP = "/topic/sendGroupMessage";//批量发送

	//喳喳
	public final static String URL_GET_COTERIE_POST = "/coterie/coteriePostList";//喳喳帖子列表
	public final static String URL_GET_RECOMMEND_COTERIE = "/coterie/getRecommendCoterie";//推荐圈子列表：
	public final static String URL_NEW_POST = "/coterie/addPost";//发布帖子
	public final static String URL_GET_COTERIE_DETAIL = "/coterie/getCoterieDetail";//获取圈子详情
	public final static String URL_POST_DETAIL = "/coterie/postDetail";//帖子详情
	public final static String URL_POST_LIKE = "/coterie/addPostLike";//帖子点赞
	public final static String URL_DELETE_POST = "/coterie/deletePost";//删除帖子
	public final static String URL_DELETE_COMMENT = "/coterie/delPostComment";//评论删除
	public final static String URL_REPORT_POST = "/coterie/postReport";//举报帖子
	public final static String URL_COMMENT_POST = "/coterie/addPostComment";//评论帖子
	public final static String URL_JOIN_COTERIE = "/coterie/addCoterieUser";//加入圈子
	public final static String URL_SERACH_COTERIE = "/coterie/searchCoterie";//搜索圈子
	public final static String URL_GET_JOINED_COTERIE = "/coterie/getUserCoterieList";//已加入的喳喳列表
	public final static String URL_GET_COTERIE_MEMBER = "/coterie/getCoterieUserList";//喳喳的成员列表
	public final static String URL_EXIT_COTERIE = "/coterie/deleteCoterieUser";//退出圈子
	/**
	 * Shares the /blog/ prefix with URL_PUBLISH_ACTIVITY, which is declared among the earlier
	 * general paths.
	 */
	public final static String URL_DELETE_MYBLOG = "/blog/delMyBlog";//删除我的博客


	/**
	 * These share the /community/ prefix with URL_ADD_GROUP_MEMBER, URL_DEL_GROUP_MEMBER and
	 * URL_FACE_COMMUNITY_USER, which are declared earlier.
	 */
	public final static String URL_CREATE_GROUP = "/community/createCommunity";//创建组织
	public final static String URL_UPDATE_GROUP = "/community/updateCommunity";//更新组织
	public final static String URL_QUIT_GROUP = "/community/quitCommunity";//退出组织


	//广告
	public final static String URL_ADVERTISE_LIST = "/advertising/list";
	//活动界面报名
	public final static String URL_ACTIVITY_ENROLL = "/activity/enroll";
	/**
	 * Sits under the same /activity/ prefix as the enrol path above. The two differ only by the
	 * Detail suffix.
	 */
	public final static String URL_ACTIVITY_ENROLL_DETAIL = "/activity/enrollDetail";
	/**
	 * Left non-final, unlike its neighbours, so its value can be replaced after class load.
	 */
	public static String URL_USER_SIGNATURE = "/usercenter/updateUserSignature";
	//留言
	public final static String URL_ACTIVITY_COMMENT_LIST = "/activity/activityCommentList";
	/**
	 * The activity comment paths pair their actions: publish with delete, and like with unlike.
	 * Each action has its own path, so one is never reached through the other.
	 */
	public final static String URL_ACTIVITY_COMMENT_PUBLISH = "/activity/commentActivity";
	public final static String URL_ACTIVITY_COMMENT_DELETE = "/activity/activityCommentDeleted";
	public final static String URL_ACTIVITY_COMMENT_LIKE = "/activity/commentLike";
	public final static String URL_ACTIVITY_COMMENT_UNLIKE = "/activity/unCommentLike";
	//签到
	public final static String URL_EXCHANGE_PRIZE = "/prize/exchangePrize";
	/**
	 * The prize paths cover exchanging a prize and listing ingots and prizes, and all share the
	 * /prize/ prefix.
	 */
	public final static String URL_INGOT_LIST = "/prize/ingotList";
	public final static String URL_PRIZE_LIST = "/prize/prizeList";

	//圈子活动
	public final static String URL_CIRCLE_PERSON_LIST = "/circle/getCirlePersonList";
	/**
	 * Under /user/ rather than /circle/, even though it appears in the circle group.
	 */
	public final static String URL_PEOPLE_HUB_LIST = "/user/getPeopleHubList";

	//人脸识别
	public final static String URL_FACE_COMMUNITY = "/community/faceCommunity";//社群成员列表接口

}
