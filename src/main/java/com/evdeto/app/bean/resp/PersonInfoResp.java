/*
 * Holds one user's profile (identity, contact details, verification flags, balance and location),
 * with every value kept as a String.
 */
package com.evdeto.app.bean.resp;

/**
 * 个人信息
 * 
 */
public class PersonInfoResp extends BaseResp {
	
	public String id;
	public String username;           //登录名字
	public String nickname;           //用户昵称
	public String pwd;
	public String pwdgrade;
	public String lastPrizeTime;
	public String logintimes;
	public String payPwd;
	public String paypwdgrade;
	public String pwdSalt;
	public String payPwdSalt;
	/**
	 * balance is a String, so it must be parsed before any comparison or arithmetic.
	 */
	public String balance;
	public String flag;
	public String avatar;             //头像地址
	public String mobile;             //手机号码
	public String email;
	public String cardNo;             //银行卡号
	/**
	 * Each bind*Flag field records one verification state as text, and the class defines no
	 * allowed values for it.
	 */
	public String bindEmailFlag;      //邮箱是否验证
	public String bindMobileFlag;     //手机是否验证
	public String bindNameFlag;       //姓名、身份证号是否验证
	public String bindBankFlag;       //是否绑定银行卡
	public String gender;             //性别
	public String prize;
	public String amount;
	public String percents;
	public String authflags;
	public String emails;
	public String messages;
	public String articles;
	/**
	 * province, city and area sit beside provinceName, cityName and areaName, which hold the
	 * display names described by the trailing comments.
	 */
	public String province;
	public String city;
	public String country;
	public String source;
	public String regip;
	public String realName;        //姓名
	public String idcardimg;
	public String gradescores;
	public String qq;
	public String area;            //地区
	public String modifyTime;
	public String createTime;
	public String bindflags;
	public String userType;
	public String provinceName;    //省
	public String cityName;        //城市
	public String areaName;        //县、区
}
