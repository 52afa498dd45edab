/*
 * Carries a role ID, a service module and an OpenServiceModuleType from one place to another
 * together. It extends ServiceModule but keeps the module in its own field. The constructor leaves
 * the inherited fields at their defaults, so module data is read through getServiceModule.
 */
package com.bririrel.jsx.domain;

import com.bririrel.jsx.enums.OpenServiceModuleType;

/**
 * 渗透时，需要传递的实体类
 */
public class ServiceModuleWithRoster extends ServiceModule {
    /**
     * 角色ID
     */
    private int rosterID;
    /**
     * 渗透
     */
    private ServiceModule serviceModule;
    /**
     * 判断查看时效使用
     */
    private OpenServiceModuleType judgeHadViewTimeBackType;

    /**
     * The implicit super() leaves the inherited ServiceModule fields at their defaults, with ID 0
     * and isChoice true; only the three fields here are set.
     */
    public ServiceModuleWithRoster(int rosterID, ServiceModule serviceModule, OpenServiceModuleType judgeHadViewTimeBackType) {
        this.rosterID = rosterID;
        this.serviceModule = serviceModule;
        this.judgeHadViewTimeBackType = judgeHadViewTimeBackType;
    }

    public int getRosterID() {
        return rosterID;
    }

    public OpenServiceModuleType getJudgeHadViewTimeBackType() {
        return judgeHadViewTimeBackType;
    }

    public ServiceModule getServiceModule() {
        return serviceModule;
    }
}
