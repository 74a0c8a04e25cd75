/*
 * Pairs a category id with its name, both kept as strings; the getters and setters are final, so
 * subclasses cannot change them, and toString prints both values.
 */
package ssyx.longlive.yatilist.models;

/**
 * cat_id	int(11)	数量	是		分类ID
 cat_name	varchar(50)			否		分类名称
 * */


public class Occu_Category {
	
		private String cat_id;
		private String cat_name;
		
	
		
		public final String getCat_id() {
			return cat_id;
		}

		public final void setCat_id(String cat_id) {
			this.cat_id = cat_id;
		}

		public final String getCat_name() {
			return cat_name;
		}

		public final void setCat_name(String cat_name) {
			this.cat_name = cat_name;
		}

		@Override
		public String toString() {
			return "Occu_Category [cat_id=" + cat_id + ", cat_name="
					+ cat_name + "]";
		}
	
	


}
