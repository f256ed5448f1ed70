/*
 * Collects the server endpoint paths the client requests, as public static final String constants
 * in one class with no methods or state. Every value begins with a slash and is a path only, so a
 * caller must join it to a server base URL to form a request. These are compile-time constants,
 * which Java copies into each class that uses them, so changing one means recompiling those
 * callers. Several paths repeat under different names. Some end in .jhtml and others do not; the
 * suffix is part of the path as written, so editing it changes the endpoint requested.
 */
package com.telsavan.manager.protocol;

public class ManagerApiInterface {
	// 登录
	public static final String MANAGER_USER_LOGIN = "/rs/manager/login";
	//推荐详情
	public static final String TUI_JIAN_INFO="/rs/manager/abroadCustomerFilingInfo";
	//推荐列表
	public static final String TUI_JIAN_LIST="/rs/manager/abroadCustomerFilingListData";
	//推荐状态接口、物业审核接口通用接口
	public static final String TUI_JIAN_ZHUANGTAI="/rs/manager/abroadCustomerFilingStatus";
	/**
	 * Same string as TUI_JIAN_ZHUANGTAI, so both names reach one endpoint; changing one without
	 * the other would split callers between two paths.
	 */
	public static final String TUI_JIAN_LI = "/rs/manager/abroadCustomerFilingStatus";
	/**
	 * Same value as ABROAD_LIST_AREA below; the two are independent constants, so keep them in
	 * step when editing.
	 */
	public static final String TUI_JIAN_AREA = "/rs/abroad/area";
	//退出
	public static final String MANAGER_USER_LOGOUT = "/rs/manager/logout";
	//获取个人信息
	public static final String MANAGER_USER_INFO = "/rs/manager/info";

	// 编辑权限
	public static final String MANAGER_QUANXIAN = "/rs/manager/getAuthories";
	
	// 修改密码
	public static final String MANAGER_USER_PWD_EDIT = "/rs/manager/pwd/edit";

	// edit管理员用户名
	public static final String CHANGEADMINNAME = "/rs/manager/editAdminUsername";
	// edit管理员姓名
	public static final String CHANGENAME = "/rs/manager/editAdminName";
	// edit性别
	public static final String CHANGESEX = "/rs/manager/editAdminGender";
	/**
	 * Under /rs/manager/brand/, like CHECKPHONE, GETCODE and the brand calls after them; AREA_LIST
	 * between them sits outside that prefix.
	 */
	public static final String COMMITINFO = "/rs/manager/brand/saveBrandRegister";
	// 查重
	public static final String CHECKPHONE = "/rs/manager/brand/checkName";
	/**
	 * Outside the /rs/manager prefix, unlike its neighbours, and distinct from ADMINAREALIST and
	 * the /rs/abroad/area paths.
	 */
	public static final String AREA_LIST = "/rs/area/list";
	// 获取验证码
	public static final String GETCODE = "/rs/manager/brand/getBrandMobileCode";
	public static final String COMPANYBRANDAUT = "/rs/manager/brand/brandAut";
	public static final String EDITADMIM = "/rs/manager/brand/getEditAdmin";
	/**
	 * Shares the /rs/eqb/ prefix only with SAVE_EQB, EQBLIST, EQBCANCLE and EQBSRATR.
	 */
	public static final String DISTRIBUTIONCOMPANYINFO = "/rs/eqb/getContract";
	// /rs/manager/brand/getBrandInfo
	public static final String COMPANYINFO = "/rs/manager/brand/getBrandInfo";
	// /rs/manager/brand/adminLogList
	public static final String COMPANYMANAGERLOS = "/rs/manager/brand/adminLogList";
	public static final String EDITCOMPANYNAME = "/rs/manager/brand/editBrandName";
	public static final String GETAREAPROTOCOL = "/rs/manager/brand/areaProtocol";
	// logo图片上传
	public static final String UPLOAD_LOGO = "/rs/manager/logofileupload";
	/**
	 * General upload path under /rs/home/, separate from the manager-specific UPLOAD_LOGO above.
	 */
	public static final String UPLOAD_DEFALUT = "/rs/home/fileupload";
	public static final String SAVE_EQB = "/rs/eqb/save";
	public static final String EQBLIST = "/rs/eqb/contractList";
	public static final String EQBCANCLE = "/rs/eqb/cancel";
	public static final String EQBSRATR = "/rs/eqb/start";
	/**
	 * Shares the /rs/home/ prefix with UPLOAD_DEFALUT.
	 */
	public static final String HOME_DATA = "/rs/home/data";

	// 首页广告
	public static final String GETADVIEW = "/rs/slideAdvertisement/getSlideAdvertisementData.jhtml";
	// 制单人地理位置
	public static final String SETADDRESS = "/rs/manager/distributionBusiness/agentBrandPosition.jhtml";
	/**
	 * This path and the four after it lack the /rs prefix used everywhere else, so when joined to
	 * the same base they point outside the /rs tree.
	 */
	public static final String SHOT_LIST = "/shots";
	/**
	 * Ends with a slash, so a caller appending a segment, e.g. an id of 42, gets /players/42.
	 */
	public static final String PLAYERS = "/players/";
	/**
	 * The two statuses paths and TRENDS_DAILY carry a .json suffix as part of the path string.
	 */
	public static final String STATUSES_PUBLIC_TIMELINE = "/statuses/public_timeline.json";
	public static final String STATUSES_FRIENDS_TIMELING = "/statuses/friends_timeline.json";
	public static final String TRENDS_DAILY = "/trends/daily.json";
   /**
    * Pairs with HISTORY_LIST: same punchrecord prefix and .jhtml suffix, with addDistributionPunch
    * in place of findDistributionPunch.
    */
   public static final String ADDHISTORY_LIST = "/rs/manager/punchrecord/addDistributionPunch.jhtml";
   
   public static final String HISTORY_LIST = "/rs/manager/punchrecord/findDistributionPunch.jhtml";
   
   
   // 楼盘新闻列表
   public static final String REALTY_NEWS_LIST = "/rs/realty/getNewsList";
   /**
    * ASSIGNLIST and ASSIGNSAVA differ only in the trailing Save on the second path.
    */
   public static final String ASSIGNLIST = "/rs/manager/assign";
   public static final String ASSIGNSAVA = "/rs/manager/assignSave"; 
   
   public static final String BANDLIST = "/rs/manager/getBrands";
   
   /**
    * Singular counterpart of MANAGER_USER_PRODCUT_LIST, as getOneMsg is of getMsgList.
    */
   public static final String MANAGER_ONEPRODUCT_LIST="/rs/manager/getOneProduct";
   // 一条楼盘消息
   public static final String MANAGER_ONEMSG_LIST="/rs/manager/getOneMsg";
   public static final String MANAGER_USER_PRODCUT_LIST="/rs/manager/getProductList";
   // 楼盘消息列表
   public static final String MANAGER_USER_MESSAGE_LIST ="/rs/manager/getMsgList";
   /**
    * Shares /rs/manager/distributionBusiness/ with SERVE_ORGANIZE_LIST, DISTRIBUTION_LIST,
    * CHANGESTATUS and SETADDRESS; only the last two end in .jhtml.
    */
   public static final String MANNAGERDISTRIBUTION_LIST = "/rs/manager/distributionBusiness/managerList";
   /**
    * Same string as TUI_JIAN_AREA.
    */
   public static final String ABROAD_LIST_AREA = "/rs/abroad/area";
   public static final String ABROAD_LIST_PRODUCT = "/rs/abroad/listProduct";
   //   友邻经营权接口
   public static final String SERVE_ORGANIZE_LIST = "/rs/manager/distributionBusiness/brandList";
   // 友邻经营权修改接口
   public static final String CHANGESTATUS = "/rs/manager/distributionBusiness/updateBrandBusinessStatus.jhtml";
   public static final String DISTRIBUTION_LIST = "/rs/manager/distributionBusiness/list";
   /**
    * Under /rs/manager/brand/, unlike AREA_LIST and the /rs/abroad/area paths.
    */
   public static final String ADMINAREALIST = "/rs/manager/brand/listCity";
   
   //首页登场角标接口
   public static final String MANAFER_COUNT_GATEWAYLIST = "/rs/manager/count/gatewayList";
   
   /**
    * Same /rs/manager/count/ prefix as the gateway list above but with a .jhtml suffix, and
    * different from BANDLIST, which has no count segment.
    */
   public static final String MANAFER_COUNT_GETBRANDS = "/rs/manager/count/getBrands.jhtml";
   
   /**
    * Another abroadCustomerFiling path beside the TUI_JIAN ones, ending in SaveCheck.
    */
   public static final String SHENHE = "/rs/manager/abroadCustomerFilingSaveCheck";
   
   // 联动审核列表
   public static final String LINKAGE_LIST = "/rs/manager/linkage/list";
   
   // 联动详情
   public static final String LINKAGE_DETAILS = "/rs/manager/linkage/linkageDetail";

   // 转接详情
   public static final String REFERRAL_DETAILS = "/rs/manager/referral/referralDetail";
   
   // 转接列表
   public static final String REFERRAL_LIST = "/rs/manager/referral/list";
   
   // 转接审核
   public static final String REFERRAL_AUDIT = "/rs/manager/referral/dealReferral";
   
   /**
    * Shares the /rs/manager/referral/ prefix with the referral detail, list and audit paths above.
    */
   public static final String REFERRAL_BRAND_OR_MEMBER = "/rs/manager/referral/referralBrandOrMember";
   
   // 平台推荐
   public static final String MANAGERSEVENDAY = "/rs/manager/serverRecommond/defaultRecommondCustomers.jhtml";
   //平台领取客户列表
   public static final String MANAGERQIANGKEHU = "/rs/manager/serverRecommond/getRobbingCustomers.jhtml";
   
   //平台推荐详情
   public static final String MANAGER_RS_ADDMANAGER_CUSTOMER_DETAIL="/rs/manager/platformRecommond/viewCustomer.jhtml";
   /**
    * 我的客户/客户管理
    */
   // 今日登记  /  今日登记 报备
   public static final String RS_MANAGER_BAOBEI_LIST = "/rs/manager/baobei/list";
   
   // 今日带看
   public static final String RS_MANAGER_DAIKAN_LIST = "/rs/manager/baobei/daikanList";
   
   // 今日成交
   public static final String RS_MANAGER_CHENGJIAO_LIST = "/rs/manager/baobei/chenjiaolist";
   
   // 销售客户
   public static final String USER_SALES_LIST = "/rs/baobei/saleslist";
   
   /**
    * Adds a /special segment to the RS_MANAGER_BAOBEI_LIST path; RS_MANAGER_AUDIT_LIST further
    * down extends the same base with /auditingList.
    */
   public static final String NEW_RS_MANAGER_BAOBEI_LIST = "/rs/manager/baobei/list/special";

   

   // 登记详情
   public static final String RS_MANAGER_BAOBEI_INFO = "/rs/manager/baobei/view";
   
   // 报备审核
   public static final String RS_MANAGER_BAOBEI_AUDIT = "/rs/manager/baobei/audit";
   
   // 带看详情
   public static final String RS_MANAGER_DAIKAN_INFO = "/rs/manager/baobei/daikaninfo";
   
   // 新增的接口（转给新的主管）
   public static final String RS_MANAGER_FILINGTYPE_LIST = "/rs/manager/baobei/getAdmins";
   // 重新分配
   public static final String RS_MANAGER_FILINGTYPE_LISTT = "/rs/manager/baobei/reassign";
   
   
   // 带看审核
   public static final String RS_MANAGER_DAIKAN_AUDIT = "/rs/manager/baobei/daikanAudit";
   
   // 成交审核
   public static final String RS_MANAGER_CHENGJIAO_AUDIT = "/rs/manager/baobei/chenjiaoAudit";
   
   // 今日统计
   public static final String RS_MANAGER_BAOBEI_STAT = "/rs/manager/count/todayFiling";
   /**
    * The today statistics all use /rs/manager/count/today plus a suffix: Filing, View, Deal,
    * Referral or Sale.
    */
   public static final String RS_MANAGER_DAIKAN_STAT = "/rs/manager/count/todayView";
   public static final String RS_MANAGER_CHENGJIAO_STAT = "/rs/manager/count/todayDeal";
   public static final String RS_MANAGER_ZHUANJIE_STAT = "/rs/manager/count/todayReferral";
   public static final String RS_MANAGER_SALE_STAT = "/rs/manager/count/todaySale";
   
   // 本月统计
   public static final String RS_MANAGER_STAT_BAOBEI_LIST = "/rs/manager/count/filinglist";
   /**
    * The month lists use the same /rs/manager/count/ prefix with lowercase filinglist, viewlist,
    * deallist and salelist.
    */
   public static final String RS_MANAGER_STAT_DAIKAN_LIST = "/rs/manager/count/viewlist";
   public static final String RS_MANAGER_STAT_CHENGJIAO_LIST = "/rs/manager/count/deallist";
   public static final String RS_MANAGER_STAT_SALE_LIST = "/rs/manager/count/salelist";
   
   // 排名
   public static final String RANGE_INFO = "/rs/manager/count/ranking";
   /**
    * A second ranking path beside RANGE_INFO, differing only by the trailing 2.
    */
   public static final String RANGE_INFO_2 = "/rs/manager/count/ranking2";
   
   // 排名详细信息
   public static final String RANGE_DETAIL_INFO = "/rs/manager/count/rankinginfo";
   
   // 添加报备日志
   public static final String  RS_MANAGER_ADDLOG = "/rs/manager/baobei/addBaobeiLog";
   
   // 报备
   public static final String RS_BAOBEI_LIST = "/rs/baobei/list";
   /**
    * The /rs/baobei/ paths mirror several /rs/manager/baobei/ ones; for example RS_BAOBEI_INFO and
    * RS_MANAGER_BAOBEI_INFO both end in view, so the prefix alone selects which endpoint is
    * called.
    */
   public static final String RS_BAOBEI_CREATE = "/rs/baobei/create";
   public static final String RS_BAOBEI_EDIT = "/rs/baobei/update";
   public static final String RS_BAOBEI_DELETE = "/rs/baobei/delete";
   public static final String RS_BAOBEI_INFO = "/rs/baobei/view";
   public static final String RS_BAOBEI_DAIKAN = "/rs/baobei/daikan";
   /**
    * Same tail as RS_MANAGER_DAIKAN_LIST but without the /manager segment.
    */
   public static final String RS_BAOBEI_DAIKAN_LIST = "/rs/baobei/daikanList";
   
   // 楼盘接口
   public static final String REALTY_INFO = "/rs/realty/getRealtyInfo";
   
   public static final String REALTY_LIST = "/rs/realty/getRealtyList";

   // 楼盘新闻
   public static final String REALTY_NEWS_DETAIL = "/rs/realty/getNews";
   
   // 楼盘添加收藏  
   public static final String USER_COLLECT_ADD = "/rs/realty/addFavorites";

   // 删除收藏
   public static final String USER_COLLECT_DELETE = "/rs/realty/delFavorites";

   // 收藏列表
   public static final String USER_COLLECT_LIST = "/rs/realty/getFavoritesList";

   // 以下是功能性接口
   public static final String USER_MESSAGE_DELETE = "/rs/user/dingbu/delete";
  
   
   // 以下是客户模块接口
   public static final String CUSTOMER_LIST = "/rs/customer/list";
   // 抢客户
   public static final String CUSTOMER_QIANG = "/rs/customer/qiang"; 
   // 修改
   public static final String CUSTOMER_UPDATE = "/rs/customer/update";
   
   // 创建
   public static final String CUSTOMER_CREATE = "/rs/customer/create";
   
   // 客户详情
   public static final String CUSTOMER_VIEW = "/rs/customer/view";
   
   // 删除基本信息
   public static final String CUSTOMER_DELETE = "/rs/customer/delete";
   
   // 可抢列表
   public static final String CUSTOMER_QIANG_LIST = "/rs/customer/getCustomers";
   
   // 带看逻辑
   public static final String RS_DAIKAN_INFO = "/rs/baobei/daikaninfo";

   // 版本更新
   public static final String VERSION_UPDATE = "/rs/version/update";
   
   /**
    * This and the USER_CHENGJIAO paths sit under /rs/baobei/ without the /manager segment.
    */
   public static final String USER_YONGJIN_LIST = "/rs/baobei/yongjin";
   
   /**
    * Matches RA_MANAGER_CHENGJIAO_INFO except for the missing /manager segment.
    */
   public static final String USER_CHENGJIAO_INFO = "/rs/baobei/chenjiao";
   
   public static final String USER_CHENGJIAO_ADD = "/rs/baobei/addDeal";
   
   public static final String USER_CHENGJIAO_EDIT = "/rs/baobei/editDeal";
   
   /**
    * Same tail as RS_MANAGER_CHENGJIAO_LIST, without the /manager segment.
    */
   public static final String USER_CHENGJIAO_LIST = "/rs/baobei/chenjiaolist";
   
   public static final String REWARD_PROJECT = "/rs/promotion/getPromotionInfoByBrand";
   
   public static final String USER_STATUS = "/rs/user/status";
   
   public static final String FIX_PHONE = "/rs/manager/baobei/updateFiling";
   
   public static final String FINISH = "/rs/manager/baobei/invalid";
   
   public static final String RA_MANAGER_CHENGJIAO_INFO = "/rs/manager/baobei/chenjiao";
   
   public static final String baobeiGetBrandDistributions = "/rs/manager/baobei/getBrandDistributions.jhtml";
   
   public static final String TOVIEW = "/rs/manager/baobei/addToView";
   // 来访客户
   public static final String RS_MANAGER_CUSTOMER_LIST = "/rs/comingCustomer/findComingCustomers.jhtml";
   /**
    * Uses the /rs/comingCustomer/ prefix and .jhtml suffix, like RS_MANAGER_CUSTOMER_LIST above.
    */
   public static final String RS_ADDMANAGER_CUSTOMER_LIST = "/rs/comingCustomer/addComingCustomer.jhtml";
   /**
    * Differs from RS_ADDMANAGER_CUSTOMER_LIST only in editComingCustomer versus addComingCustomer.
    */
   public static final String RS_ADDMANAGER_CUSTOMER_LIST1 = "/rs/comingCustomer/editComingCustomer.jhtml";
   /**
    * Same viewCustomer.jhtml tail as MANAGER_RS_ADDMANAGER_CUSTOMER_DETAIL, but under
    * /rs/comingCustomer/ instead of /rs/manager/platformRecommond/.
    */
   public static final String RS_ADDMANAGER_CUSTOMER_DETAIL = "/rs/comingCustomer/viewCustomer.jhtml";
   public static final String RS_MANAGER_AUDIT_LIST = "/rs/manager/baobei/list/auditingList";

   // 分析报表
   public static final String FOLLOW_COUNT_LOGS = "/rs/customerFollowopLog/view.jhtml";
   
   // 报表统计
   public static final String  FOLLOW_COUNT = "/rs/customerFollowopLog/businessStatistics.jhtml";
   
   // 添加日志
   public static final String RS_MANAGER_ADDLOG_FOLLOW = "/rs/customerFollowopLog/addLog.jhtml";
   
   /**
    * Completes the customerFollowopLog group of view, businessStatistics, addLog and list, all
    * ending in .jhtml.
    */
   public static final String FOLLOW_BUSINESS_COUNT_LOGS = "/rs/customerFollowopLog/list.jhtml";

}
