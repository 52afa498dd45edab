/*
 * Holds the permission lists that one server reply carries, below the result code inherited from
 * JustForResultCodeJSX. DatasBean groups four lists: platform permissions, operate permissions,
 * function menus and special permissions. Each list holds its own bean type, and every bean has an
 * ID string, some have a name, and all have boolean flags for kinds of user and an OderByS
 * integer. The list getters pass each field through Utils.createArrayNull and store the result
 * back in that field. All the classes are plain Serializable data holders with no logic between
 * them.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PermissionByNet extends JustForResultCodeJSX implements Serializable {

	/**
	 * Nothing guards this field: getDatas returns null until setDatas is called, so callers must
	 * check it before they reach the list getters below.
	 */
	private DatasBean Datas;

	public DatasBean getDatas() {
		return Datas;
	}

	public void setDatas(DatasBean datas) {
		Datas = datas;
	}

	/**
	 * The four list fields start as null. The setters store the reference they are given, null
	 * included. Each getter writes the value from Utils.createArrayNull back into its field before
	 * returning it, so calling a getter can change what the object holds.
	 */
	public static class DatasBean implements Serializable {
		private ArrayList<PlatFormPermissionsBean> PlatFormPermissions;
		private ArrayList<OperatePermissionsBean> OperatePermissions;
		private ArrayList<FuncMenusBean> FuncMenus;
		private ArrayList<SpecialPermissionsBean> SpecialPermissions;
		
		public ArrayList<OperatePermissionsBean> getOperatePermissions() {
			// The assignment inside the return keeps the returned list in the field, so the caller
			// and every later getter call share the same list object.
			return OperatePermissions=Utils.createArrayNull(OperatePermissions);
		}

		public void setOperatePermissions(ArrayList<OperatePermissionsBean> operatePermissions) {
			OperatePermissions = operatePermissions;
		}
		
		public ArrayList<SpecialPermissionsBean> getSpecialPermissions() {
			return SpecialPermissions=Utils.createArrayNull(SpecialPermissions);
		}

		public void setSpecialPermissions(ArrayList<SpecialPermissionsBean> specialPermissions) {
			SpecialPermissions = specialPermissions;
		}

		/**
		 * OperatePermissionsBean: the booleans are false and OderByS is 0 until they are set.
		 * OderByS is only stored, because nothing in these classes sorts by it.
		 */
		public static class OperatePermissionsBean implements Serializable {
			private String ID;
			private String OperateName;
			private boolean IsNeedFee;
			private boolean CommonUser;
			private boolean UserGroupManager;
			private int OderByS;

			public String getID() {
				return ID;
			}

			public void setID(String id) {
				this.ID = id;
			}

			public String getOperateName() {
				return OperateName;
			}

			public void setOperateName(String operateName) {
				this.OperateName = operateName;
			}

			public boolean isCommonUser() {
				return CommonUser;
			}

			public void setCommonUser(boolean commonUser) {
				CommonUser = commonUser;
			}

			public boolean isUserGroupManager() {
				return UserGroupManager;
			}

			public void setUserGroupManager(boolean userGroupManager) {
				UserGroupManager = userGroupManager;
			}

			public int getOderByS() {
				return OderByS;
			}

			public void setOderByS(int oderByS) {
				OderByS = oderByS;
			}
			
			/**
			 * Reads the fee flag, which stays false when the reply never set it.
			 */
			public boolean isIsNeedFee() {
				return IsNeedFee;
			}

			public void setIsNeedFee(boolean isNeedFee) {
				IsNeedFee = isNeedFee;
			}
		}

		/**
		 * FuncMenusBean has six independent role flags. Any mix of them can be true at once, since
		 * no code here checks that they agree.
		 */
		public static class FuncMenusBean implements Serializable {
			private String ID;
			private String MenuName;
			private boolean CommonUser;
			private boolean UserGroupManager;
			private boolean Teacher;
			private boolean Student;
			private boolean UnBelong;
			private boolean AppManager;
			private int OderByS;

			public String getID() {
				return ID;
			}

			public void setID(String id) {
				this.ID = id;
			}

			public String getMenuName() {
				return MenuName;
			}

			public void setMenuName(String menuName) {
				this.MenuName = menuName;
			}

			public boolean isCommonUser() {
				return CommonUser;
			}

			public void setCommonUser(boolean commonUser) {
				CommonUser = commonUser;
			}

			public boolean isUserGroupManager() {
				return UserGroupManager;
			}

			public void setUserGroupManager(boolean userGroupManager) {
				UserGroupManager = userGroupManager;
			}

			public boolean isTeacher() {
				return Teacher;
			}

			public void setTeacher(boolean teacher) {
				Teacher = teacher;
			}

			public boolean isStudent() {
				return Student;
			}

			public void setStudent(boolean student) {
				Student = student;
			}

			public boolean isUnBelong() {
				return UnBelong;
			}

			public void setUnBelong(boolean unBelong) {
				UnBelong = unBelong;
			}

			public boolean isAppManager() {
				return AppManager;
			}

			public void setAppManager(boolean appManager) {
				AppManager = appManager;
			}

			public int getOderByS() {
				return OderByS;
			}

			public void setOderByS(int oderByS) {
				OderByS = oderByS;
			}
		}

		/**
		 * PlatFormPermissionsBean carries only the CommonUser and AppManager flags, in addition to
		 * the ID, name and OderByS.
		 */
		public static class PlatFormPermissionsBean implements Serializable {
			private String ID;
			private String OperateName;
			private boolean CommonUser;
			private boolean AppManager;
			private int OderByS;

			public String getID() {
				return ID;
			}

			public void setID(String id) {
				this.ID = id;
			}

			public String getOperateName() {
				return OperateName;
			}

			public void setOperateName(String operateName) {
				this.OperateName = operateName;
			}

			public boolean isCommonUser() {
				return CommonUser;
			}

			public void setCommonUser(boolean commonUser) {
				CommonUser = commonUser;
			}

			public boolean isAppManager() {
				return AppManager;
			}

			public void setAppManager(boolean appManager) {
				AppManager = appManager;
			}

			public int getOderByS() {
				return OderByS;
			}

			public void setOderByS(int oderByS) {
				OderByS = oderByS;
			}
		}
		
		
		/**
		 * SpecialPermissionsBean pairs the Teacher and Student flags with a fee flag. Unlike the
		 * other beans, it declares its fields in a different order, which has no effect on the
		 * getters.
		 */
		public static class SpecialPermissionsBean implements Serializable {
			private boolean Teacher;
			private boolean Student;
			private String ID;
			private String OperateName;
			private boolean IsNeedFee;
			private int OderByS;

			public String getID() {
				return ID;
			}

			public void setID(String id) {
				this.ID = id;
			}

			public String getOperateName() {
				return OperateName;
			}

			public void setOperateName(String operateName) {
				this.OperateName = operateName;
			}
			
			public boolean isTeacher() {
				return Teacher;
			}

			public void setTeacher(boolean teacher) {
				Teacher = teacher;
			}

			public boolean isStudent() {
				return Student;
			}

			public void setStudent(boolean student) {
				Student = student;
			}
			
			public boolean isIsNeedFee() {
				return IsNeedFee;
			}

			public void setIsNeedFee(boolean isNeedFee) {
				IsNeedFee = isNeedFee;
			}
			
			public int getOderByS() {
				return OderByS;
			}

			public void setOderByS(int oderByS) {
				OderByS = oderByS;
			}
		}

		/**
		 * The declared return type is List while the setter takes an ArrayList. The object
		 * returned is still the ArrayList kept in the field, so changes to it change this bean.
		 */
		public List<PlatFormPermissionsBean> getPlatFormPermissions() {
			return PlatFormPermissions=Utils.createArrayNull(PlatFormPermissions);
		}

		public void setPlatFormPermissions(
				ArrayList<PlatFormPermissionsBean> platFormPermissions) {
			PlatFormPermissions = platFormPermissions;
		}

		/**
		 * This getter follows the same pattern: it returns the stored ArrayList as a List, after
		 * the Utils.createArrayNull step.
		 */
		public List<FuncMenusBean> getFuncMenus() {
			return FuncMenus=Utils.createArrayNull(FuncMenus);
		}

		public void setFuncMenus(ArrayList<FuncMenusBean> funcMenus) {
			FuncMenus = funcMenus;
		}
	}
}
