/*
 * Describes one vehicle belonging to the selected school: IDs, name, plate, service day and time,
 * contact numbers and owning school. It also carries a local isWaiting flag that the app sets
 * itself. Name has a setter but no getter and is read only through toString. Unlike most sibling
 * records, the class does not implement Serializable.
 */
package com.bririrel.jsx.domain;

/**
 * 所选学校拥有的车辆信息
 *
 */
public class SchoolCarDomain {
    /**
     * Per the original comment this is the vehicle number; TypeID is stored and returned without
     * any check on its range.
     */
    private int ICID;// 车辆编号
    private int TypeID;
    /**
     * No getter exists for this field; code that needs the name reads it through toString.
     */
    private String Name;// 车牌号
    private String CarLicenseNumber;
    private String CarServiceDay;
    private String CarServiceTime;
    private String CarDriverTel;// 司机号码
    private String CarTeacherTel;// 老师号码
    private CarBelongSchool School;
    /**
     * 发送成功后的等待
     */
    private boolean isWaiting = false;

    public void setWaiting(boolean waiting) {
        isWaiting = waiting;
    }

    public boolean isWaiting() {
        return isWaiting;
    }

    public int getICID() {
        return ICID;
    }

    public void setICID(int iCID) {
        ICID = iCID;
    }

    public int getTypeID() {
        return TypeID;
    }

    public void setTypeID(int typeID) {
        TypeID = typeID;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCarLicenseNumber() {
        return CarLicenseNumber;
    }

    public void setCarLicenseNumber(String carLicenseNumber) {
        CarLicenseNumber = carLicenseNumber;
    }

    public String getCarServiceDay() {
        return CarServiceDay;
    }

    public void setCarServiceDay(String carServiceDay) {
        CarServiceDay = carServiceDay;
    }

    public String getCarServiceTime() {
        return CarServiceTime;
    }

    public void setCarServiceTime(String carServiceTime) {
        CarServiceTime = carServiceTime;
    }

    public String getCarDriverTel() {
        return CarDriverTel;
    }

    public void setCarDriverTel(String carDriverTel) {
        CarDriverTel = carDriverTel;
    }

    public String getCarTeacherTel() {
        return CarTeacherTel;
    }

    public void setCarTeacherTel(String carTeacherTel) {
        CarTeacherTel = carTeacherTel;
    }

    public CarBelongSchool getSchool() {
        return School;
    }

    public void setSchool(CarBelongSchool school) {
        School = school;
    }

    @Override
    public String toString() {
        // Returns Name, which is null when setName was never called.
        return Name;

    }


}
