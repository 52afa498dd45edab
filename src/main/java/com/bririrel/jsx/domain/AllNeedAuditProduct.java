/*
 * Result wrapper for a list of DatasBean entries. Each entry is an AllClassNewestList.DatasBean
 * extended with school information and a display label built from that school and the entry's
 * matching user group.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import java.util.ArrayList;

public class AllNeedAuditProduct  extends JustForResultCodeJSX{

    private ArrayList<DatasBean> Datas;

    public ArrayList<DatasBean> getDatas() {
        return Datas=Utils.createArrayNull(Datas);
    }

    public void setDatas(ArrayList<DatasBean> Datas) {
        this.Datas = Datas;
    }

    public static class DatasBean extends AllClassNewestList.DatasBean{

        private SchoolInfoBean SchoolInfo;

        /**
         * 对商品所属班级的显示
         */
        private String disPlayUserGroupName;


        /**
         * 我搞个缓存-_-!
         */
        public String getDisPlayUserGroupName() {
            // Built once and then cached, so later changes to the school or to the model's groups
            // don't refresh the label. For example, a matching group named A and a school named S
            // give "A(S)"; with no matching group the label is just "S".
            if(disPlayUserGroupName==null){
                StringBuilder result=new StringBuilder();
            // Only the first group whose ID equals getUserGroupID is used.
            for (UserGroup ug:getModel().getUserGroups()) {
                 if(ug.getUserGroupID()==getUserGroupID()){
                     result.append(ug.getName()).append("(");
                     break;
                 }
            }
            // getSchoolInfo() must be non-null here, or getName() throws.
            if(result.length()==0)result.append(getSchoolInfo().getName());
            else {result.append(getSchoolInfo().getName()).append(")");}
            disPlayUserGroupName=result.toString();
        }
            return disPlayUserGroupName;}

        public SchoolInfoBean getSchoolInfo() {
            return SchoolInfo;
        }

        public void setSchoolInfo(SchoolInfoBean SchoolInfo) {
            this.SchoolInfo = SchoolInfo;
        }

        public static class SchoolInfoBean {

            private int SchoolID;
            private String Name;

            public int getSchoolID() {
                return SchoolID;
            }

            public void setSchoolID(int SchoolID) {
                this.SchoolID = SchoolID;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }
        }
    }
}
