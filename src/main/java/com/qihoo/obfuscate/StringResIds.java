/*
 * Constants fall into groups: other ways to recover a password, the account input step with its
 * server error texts, and the registration form with its validation and server error texts.
 * Several names and texts repeat those in StringIds, yet the two enums are distinct types, so a
 * change to one never reaches the other.
 */
package com.qihoo.obfuscate;

/**
 * 登录、找回密码和注册界面的文字。文字放在构造参数里，由 ResourceUtil 取出；带 %s/%d 的文字由调用方用
 * String.format 填入。
 */
public enum StringResIds {
    // 找回密码：其他方式
    find_pwd_tip_1("您可以在网页上找回密码："),
    // Html.fromHtml 显示，链接来自文字本身
    find_pwd_url("<a href=\"https://account.service.example/findpwd\">https://account.service.example/findpwd</a>"),
    find_pwd_tip_2("也可以发送邮件给客服，写明您的账号："),
    // 自动识别为邮件链接
    find_pwd_email("service@support.example"),
    // 接在 "mailto:" 后面
    kefu_email("service@support.example"),
    mail_choice_title("请选择邮件应用"),
    pay_iknow_btn("我知道了"),

    // 找回密码：输入账号
    find_pwd_input_edit_txt("账号："),
    find_pwd_input_edit_hint("手机号/用户名/邮箱"),
    find_pwd_input_btn_txt("下一步"),
    // [9,13) 是链接，[8,14) 着色
    find_pwd_input_tip2("未绑定手机？点击“其他方式”找回密码"),
    find_pwd_input_tip1_1("请输入您要找回密码的账号"),
    // [12,16) 是链接，[11,17) 着色
    find_pwd_input_tip1_2("该账号尚未注册，您可以“立即注册”。"),
    find_pwd_input_tip1_3("该账号尚未注册，请检查输入是否正确"),
    serverret_account_empty("账号不能为空"),
    serverret_account_length("账号长度不正确"),
    serverret_account_format_wronge("手机号格式不正确"),
    serverret_account_not_exist("账号不存在"),
    serverret_pwd_set_toomuch_times("找回密码次数过多，请明天再试"),
    serverret_smscode_empty("短信校验码不能为空"),
    serverret_smscode_wrong("短信校验码错误"),
    serverret_smscode_wrong_toomuch_times("短信校验码错误次数过多，请稍后再试"),

    // 注册
    pay_login_user_name_tip("用户名："),
    pay_login_user_pwd_tip("密　码："),
    pay_security_code_tip("验证码："),
    pay_security_code_hint_tip("请输入验证码"),
    pay_click_security_code_tip("看不清？换一张"),
    reg_name_empty("用户名不能为空"),
    reg_name_hint("用户名或邮箱"),
    reg_name_with_special("用户名只能由字母、数字或下划线组成"),
    reg_name_only_digit("用户名不能全是数字"),
    reg_name_start_360U("用户名不能以360U开头"),
    reg_name_have_chinese("用户名不能包含中文"),
    reg_name_used("该用户名已被使用"),
    reg_name_vacant("用户名为空"),
    reg_name_invalid("用户名不合法"),
    // 参数：最少字符数
    reg_name_too_short("用户名不能少于%d个字符"),
    // 参数：最多字符数
    reg_name_too_long("用户名不能超过%d个字符"),
    // 参数：最多字符数
    reg_mail_too_long("邮箱地址不能超过%d个字符"),
    reg_mail_format("邮箱格式不正确"),
    // 参数：最少位数、最多位数
    reg_pwd_hint("%d-%d位字母、数字或符号"),
    reg_pwd_empty("密码不能为空"),
    // 参数：最少位数
    reg_pwd_too_short("密码不能少于%d位"),
    reg_pwd_poor("密码过于简单，请重新设置"),
    reg_pwd_invalid("密码不合法"),
    reg_account_used("该账号已被注册"),
    reg_account_vacant("账号不能为空"),
    reg_account_type("账号类型错误"),
    reg_account_length("账号长度不正确"),
    reg_account_invalid("账号不合法"),
    reg_verify_need("请输入验证码"),
    reg_verify_error("验证码错误，请重新输入"),
    reg_show_pwd("显示密码"),
    reg_user_contract("我已阅读并同意用户服务协议"),
    reg_btn("注册"),
    reg_approve_contract("注册前请先阅读并同意用户服务协议"),
    reg_cancle("放弃注册"),
    reg_back_check("返回勾选"),
    reg_req_source("请求来源不合法"),
    reg_encryption_invalid("加密信息不合法"),
    reg_mid_invalid("设备标识不合法"),
    // 参数：用户名
    reg_success("注册成功，您的用户名是：%s"),
    /**
     * UserAgreementClickListener reads this constant, through ResourceUtil, as the label of its
     * confirm button.
     */
    confirm("确定"),
    /**
     * VerifyTask shows this when the reply cannot be parsed, for example when it is null, is not
     * JSON or has no errno.
     */
    io_exception("网络异常，请稍后重试");

    final String text;

    /**
     * Each constant passes its text here, and it is stored once.
     */
    StringResIds(String text) {
        this.text = text;
    }
}
