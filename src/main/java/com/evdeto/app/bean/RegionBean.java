/*
 * Models a region dictionary as a tree at most three levels deep: top items hold sub-items, and
 * those hold leaf items. The lower two levels also carry a parentcode pointing to the level above.
 */
package com.evdeto.app.bean;

import java.util.List;

public class RegionBean
{
	public List<DictsItem> dicts;

	public class DictsItem
	{
		public String level;
		public String lastflag;
		public String code;
		public String dictno;
		public String id;
		public String name;
		public List<SubDictsItem> subDicts;

		public class SubDictsItem
		{
			public String level;
			public String lastflag;
			public String code;
			public String dictno;
			public String parentcode;
			public String id;
			public String name;
			public List<SubDictsItem2> subDicts;

			/**
			 * Leaf level: it has no subDicts list, so the nesting ends here.
			 */
			public class SubDictsItem2
			{
				public String level;
				public String lastflag;
				public String code;
				public String dictno;
				public String parentcode;
				public String id;
				public String name;
			}
		}
	}
}
