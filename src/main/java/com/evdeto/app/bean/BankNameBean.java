/*
 * Holds a list of bank entries, each carrying an id, code, name and image string.
 */
package com.evdeto.app.bean;

import java.util.List;

public class BankNameBean
{
	public List<SubBankName> bankName;

	public class SubBankName
	{
		public String id;
		public String code;
		public String name;
		public String image;
	}
}
