/*
 * Holds a parsed group-list result: a code and a message plus a list of groups. Each group carries
 * its id, owner, order, version, type, name, the stock code strings it contains and a separate
 * vector of stock objects. Getters and setters pass these fields through without validation. The
 * only logic is the group's join of its codes into one string and its membership test.
 */
package com.android.dazhihui.ui.screen.stock.selfgroup.model;

import com.android.dazhihui.ui.model.stock.SelfStock;

import java.util.List;
import java.util.Vector;

public class SelfGroup {

    /**分组信息
     */
    private List<Group> Groups;
    /**错误码
     */
    private int Code;
    /**错误信息
     */
    private String Msg;

    public int getCode() {
        return Code;
    }

    public List<Group> getGroups() {
        return Groups;
    }

    public String getMsg() {
        return Msg;
    }

    public void setCode(int code) {
        Code = code;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show up through getGroups.
     */
    public void setGroups(List<Group> groups) {
        Groups = groups;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    /**自选分组信息
     */
    public static class Group {
        /**分组ID
         */
        private long groupId;
        /**分组所属用户名
         */
        private String userName;
        /**分组排序号
         */
        private int order;
        /**分组版本号
         */
        private long groupVer;
        /**分组类型
         */
        private int type;
        /**分组名称
         */
        private String groupName;
        /**分组内的自选股代码
         */
        private List<String> codes;
        /**自选股数据
         */
        private Vector<SelfStock> selfStockVector;

        // 一个自选分组对应多个自选，对应的id以【，】分隔
        public String code2String() {
            // Joins codes with a comma and no trailing separator, e.g. ["A","B","C"] gives "A,B,C"
            // and a single code gives just that code; a null or empty list gives the empty string.
            StringBuilder result = new StringBuilder();
            if (codes != null) {
                for (int i = 0; i < codes.size(); i++) {
                    result.append(codes.get(i));
                    if (i != codes.size() - 1) {
                        result.append(",");
                    }
                }
            }
            return result.toString();
        }

        public List<String> getCodes() {
            return codes;
        }

        public long getGroupId() {
            return groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public long getGroupVer() {
            return groupVer;
        }

        public int getOrder() {
            return order;
        }

        /**
         * Kept apart from codes, so setting either one leaves the other unchanged.
         */
        public Vector<SelfStock> getSelfStockVector() {
            return selfStockVector;
        }

        public int getType() {
            return type;
        }

        public String getUserName() {
            return userName;
        }

        /**判断分组内有无该自选股 */
        public boolean isContainStock(String id) {
            // Null and empty lists both give false; otherwise List.contains compares with equals,
            // so the id must match a stored code exactly.
            if (codes == null || codes.isEmpty()) {
                return false;
            }
            return codes.contains(id);
        }

        public void setCodes(List<String> codes) {
            this.codes = codes;
        }

        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setGroupVer(long groupVer) {
            this.groupVer = groupVer;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public void setSelfStockVector(Vector<SelfStock> selfStockVector) {
            this.selfStockVector = selfStockVector;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
