/*
 * Holds the display text of the screens, one enum constant per message, grouped by screen: account
 * settings, forum posting, customer service, payment, floating window, payment-app install, user
 * names, SMS payment and network errors. Each constant takes its text in the constructor, and
 * StringResolver hands back that text field unchanged. Texts with %s or %d are templates, so the
 * arguments a caller passes to String.format must match the placeholders in count and type.
 */
package com.qihoo.obfuscate;

/**
 * 界面文字。文字放在构造参数里，由 StringResolver 取出；带 %s/%d 的文字由调用方用 String.format 填入。
 */
public enum StringIds {
    // 账户设置
    account_360_name("Acme账号："),
    account_recharge("账户充值"),
    account_recharge_record("充值记录"),
    waiting_for_recharge("正在加载，请稍候..."),
    manage_bind_bank_card("管理绑定银行卡"),
    manage_bind_phone_num("管理绑定手机号"),
    manage_my_right("我的特权"),
    bind_no_card_tips("您还没有绑定银行卡"),
    bind_card_tips("您已绑定以下银行卡："),
    // 参数：卡号
    bind_card_label("卡号：%s"),
    unbind_btn("解绑"),
    unbind_fail_tips("解绑失败，请稍后重试"),
    unbind_success_tips("解绑成功"),
    bind_phone_tips("您已绑定以下手机号："),
    bind_phone_comment1("绑定手机后，可用手机号登录和找回密码"),
    /**
     * Same text as waiting_for_recharge, but it is a separate constant, so editing one leaves the
     * other unchanged.
     */
    loading_tip("正在加载，请稍候..."),
    loading_error_tips("加载失败，请稍后重试"),

    // 论坛与发帖
    bbs_header_title("游戏论坛"),
    topic_header_title("发表帖子"),
    topic_user_name_hint("请设置用户名"),
    topic_change_img_btn("更换图片"),
    topic_del_img_btn("删除图片"),
    topic_posting_tips("正在发表..."),
    topic_view_btn("查看"),
    topic_retry_btn("重试"),
    query_user_info("正在查询用户信息..."),
    topic_title_hint("请输入标题"),
    topic_title_empty_tips("标题不能为空"),
    // 参数：最大字符数
    topic_title_too_long_tips("标题不能超过%d个字符"),
    topic_content_hint("请输入内容"),
    topic_content_empty_tips("内容不能为空"),
    // 参数：最少字符数
    topic_content_too_short_tips("内容不能少于%d个字符"),
    // 参数：最大字符数
    topic_content_too_long_tips("内容不能超过%d个字符"),
    topic_post_btn("发表"),
    topic_post_fail_tips("发表失败，请重试"),
    topic_post_success_tips("发表成功"),
    topic_post_fast_tips("发帖太快了，请稍后再发"),
    cancel("取消"),
    topic_img_over_limit_tips("图片太大，请选择小一些的图片"),
    topic_img_type_error_tips("不支持该图片格式"),
    topic_img_open_failed_tips("图片打开失败"),
    topic_img_not_exist_tips("图片不存在"),

    // 客服
    cservice_btn_send("发送"),
    cservice_editor_hint("请输入您的问题"),
    cservice_new_replied("新回复"),
    cservice_had_reply("已回复"),
    cservice_had_send("已提交"),

    // 支付
    // 前接金额，后接币数
    exchange_from_360_coin("360币可兑换"),
    exchange_from_renminbi("元可兑换"),
    qib_balance_label("360币余额："),
    qib_query_fail("余额查询失败，请稍后重试"),
    // 前接数量
    coin("个币"),
    refresh("刷新"),
    retry_for_recharge_order("支付未完成，请重新下单"),
    pay_support_bank_tips("支持以下银行的储蓄卡和信用卡"),
    pay_mobile_card_tips("请选择充值卡面值"),
    pay_learn_more("了解更多"),
    pay_on_going("正在支付，请稍候..."),
    pay_proceeding("支付处理中"),
    pay_cancel("支付已取消"),
    pay_succeed("支付成功"),
    pay_fail("支付失败"),
    recharge_center("充值中心"),
    qihoo_peifu_page("赔付保障"),
    card_money_choice("请选择卡面值"),
    // 后接金额
    denomination_tip("充值卡面值："),
    go_back("返回"),
    order_submitted("订单已提交"),
    // 后接订单号
    order_num("订单号："),
    order_submitted_tip("充值结果稍后到账，请到游戏中查看到账情况"),
    order_num_achieve_fail("获取订单号失败，请稍后重试"),
    pay_user_guide_money_title("充值更方便"),
    pay_user_guide_money_tips("支持银行卡、充值卡、支付宝等多种支付方式"),
    pay_user_guide_jump_btn("跳过"),
    pay_user_guide_guard_title("支付更安全"),
    pay_user_guide_guard_tips("全程加密传输，保障您的账户和资金安全"),
    pay_user_guide_try_btn("马上体验"),

    // 悬浮窗
    settings_bbs_text("论坛"),
    settings_service_text("客服"),
    settings_bindphone_text("绑定手机"),
    settings_close_text("长按关闭"),
    settings_context_wrong_tip("当前界面无法截屏"),
    settings_sd_card_not_exist("没有找到SD卡，无法保存截图"),
    settings_sd_card_is_full("SD卡空间不足，无法保存截图"),

    // 支付宝安装
    confirm("确定"),
    install_hint("安装提示"),
    alipay_install_hint("使用支付宝支付需要先安装支付宝安全支付服务，是否现在安装？"),
    checking_safty_pay_ver("正在检查支付宝安全支付服务版本..."),

    // 后接金额（元）
    max_amount("单笔最高充值金额（元）："),
    min_amount("单笔最低充值金额（元）："),
    // 参数：卡类型名称、卡号；后接错误信息
    pay_errorcode_prefix("%s（卡号%s）："),
    /**
     * The error texts below follow the prefix. String.format(prefix, typeName, cardNo) fills both
     * %s in order, and one of these messages is then appended.
     */
    pay_errorcode_19("卡号或密码错误"),
    pay_errorcode_17("卡面值与所选面值不符"),
    pay_errorcode_16("该卡已被使用"),
    pay_errorcode_15("该卡已失效"),
    pay_errorcode_1014("卡号或密码格式不正确"),

    // 用户名
    name_setting_tips("正在设置用户名..."),
    name_set_error("用户名设置失败，请稍后重试"),
    suggest_name_none_tips("没有可推荐的用户名"),
    pay_login_expiry("登录已过期，请重新登录"),
    pay_login_name_can_not_be_empty("用户名不能为空"),
    pay_login_not_exist("账号不存在"),
    /**
     * These user-name rule texts repeat constants of the same names in StringResIds. The enums are
     * distinct types, so the caller's enum decides which copy is shown.
     */
    reg_name_only_digit("用户名不能全是数字"),
    reg_name_with_special("用户名只能由字母、数字或下划线组成"),
    reg_name_start_360U("用户名不能以360U开头"),
    // 参数：最少字符数
    reg_name_too_short("用户名不能少于%d个字符"),
    // 参数：最多字符数
    reg_name_too_long("用户名不能超过%d个字符"),
    unknown_error("未知错误"),

    // 短信支付
    sms_pay_sms_please_set_params("短信支付参数未设置"),
    sms_pay_sms_only_support_fixed_amount("短信支付只支持固定金额"),
    sms_pay_sms_please_add_white("短信支付未开通，请联系客服开通"),
    sms_pay_sms_not_work_on_air_mode("飞行模式下无法使用短信支付"),
    sms_pay_sms_only_support_cmcc("短信支付仅支持中国移动手机卡"),

    // 网络
    network_not_connected("网络未连接，请检查网络设置"),
    http_req_fail("请求失败"),
    http_req_success("请求成功"),
    http_illegal_args("请求参数错误"),
    http_ssl_exception("安全连接失败"),
    http_time_out("网络连接超时，请稍后重试"),
    http_io_exception("网络异常，请稍后重试"),
    /**
     * The semicolon ends the constant list. A new constant goes before it, followed by a comma.
     */
    http_apn_wap_tips("当前为WAP接入点，请切换到NET接入点后重试");

    /**
     * Package-private and final. It is set once per constant when the enum loads and is read
     * directly by StringResolver.getString with no formatting applied.
     */
    final String text;

    /**
     * Enum constructors are implicitly private, so the constants listed above are the only
     * instances, and each passes its text here.
     */
    StringIds(String text) {
        this.text = text;
    }
}
