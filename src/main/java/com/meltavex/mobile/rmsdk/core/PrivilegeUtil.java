/*
 * Turns a list of privilege constants into the comma-separated scope string used for
 * authorization, looking each constant up in a fixed map. The constant all has no map entry.
 * getPrivileageScopes expands it through getAllPrivileageScopes, which builds a list of every
 * other constant in declaration order and passes that list back. Because that list has no all, the
 * recursion stops after one level.
 */
package com.meltavex.mobile.rmsdk.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 管理权限相关的工具类
 * 权限类型设置和相关转化的操作
 *
 */
public class PrivilegeUtil {

    /**
     * 权限类型
     */
    public enum PRIVILEGE_TYPE {
        read_resource,//读取资源
        write_resouce,//写入资源
        share_game_score,//共享游戏成绩
        operate_radio,//操作电台
        read_lbs,//读取朋友LBS位置
        maintain_main_page,//维护个人主页
        read_message,//读取消息
        write_message,//发送消息
        read_login_info,//访问登录信息
        app_list, //获取应用内信息
        payment, //支付
        all, //全部权限
    }

    /**
     * Every constant except all has an entry; handlePrivilege skips constants that are not in the
     * map.
     */
    private static Map<PRIVILEGE_TYPE, String> sPrivilegeMap = new HashMap<PRIVILEGE_TYPE, String>() {
        {
            put(PRIVILEGE_TYPE.read_resource, "feed.read");
            put(PRIVILEGE_TYPE.write_resouce, "feed.publishFeed");
            put(PRIVILEGE_TYPE.share_game_score, "game.scoreUpload");
            put(PRIVILEGE_TYPE.operate_radio, "radio.getHome");
            put(PRIVILEGE_TYPE.read_lbs, "place.addEvaluation");
            put(PRIVILEGE_TYPE.maintain_main_page, "page.becomeFan");
            put(PRIVILEGE_TYPE.read_message, "news.getCount");
            put(PRIVILEGE_TYPE.write_message, "news.readNewsById");
            put(PRIVILEGE_TYPE.read_login_info, "client.getLoginInfo");
            put(PRIVILEGE_TYPE.app_list, "app.getAppList");
            put(PRIVILEGE_TYPE.payment, "payment.create");
        }
    };
    
    /**
     * 加入权限的范围，生成以逗号分隔的字符串
     * @param privileages 权限列表，为null时返回null
     */
    public static String getPrivileageScopes(List<PRIVILEGE_TYPE> privileages) {
        String ret = null;
        if (privileages == null) {
            ret = null;
        } else {
            // If all appears anywhere in the list, the other entries are ignored and the full list
            // is returned.
            if (privileages.contains(PRIVILEGE_TYPE.all)) {
                ret = getAllPrivileageScopes();
            } else {
                StringBuilder sbScopes = new StringBuilder();
                // Order and duplicates follow the input: [read_resource, payment, payment] gives
                // "feed.read,payment.create,payment.create".
                for (PRIVILEGE_TYPE aPrivilege : privileages) {
                    sbScopes = handlePrivilege(sbScopes, aPrivilege);
                }
                // Drops the trailing comma left by handlePrivilege; an empty list, or one with no
                // mapped constants, yields "" rather than null.
                if (sbScopes.length() > 0) {
                    sbScopes.deleteCharAt(sbScopes.length() - 1);
                }
                ret = sbScopes.toString();
            }
        }
        return ret;
    }


    /**
     * 生成全部权限的字符串
     */
    public static String getAllPrivileageScopes() {
        PRIVILEGE_TYPE[] arr = PRIVILEGE_TYPE.values();
        List<PRIVILEGE_TYPE> lstAll = new ArrayList<PRIVILEGE_TYPE> ();
        for (PRIVILEGE_TYPE aPrivilege : arr) {
            if (aPrivilege != PRIVILEGE_TYPE.all) {
                lstAll.add(aPrivilege);
            }
        }
        return getPrivileageScopes(lstAll);
    }


    private static StringBuilder handlePrivilege(StringBuilder sb, PRIVILEGE_TYPE aType) {
        if (null == sb) {
            sb = new StringBuilder();
        }
        if (sPrivilegeMap.containsKey(aType)) {
            // Each mapped constant appends its scope followed by a comma, which the caller trims
            // at the end.
            sb.append(sPrivilegeMap.get(aType)).append(',');
        }
        return sb;
    }
}
