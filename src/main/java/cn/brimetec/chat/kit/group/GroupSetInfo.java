/*
 * Plain data holder for group settings: a QR code version string and seven int values, each with
 * its own getter and setter. Ints start at 0 and the string at null until set. The class does no
 * checks of its own.
 */
package cn.brimetec.chat.kit.group;

/**
 * Setters store any value, negatives included, and no field is checked against another; for
 * example, groupAdminCount is not compared with maxGroupAdmin.
 */
public class GroupSetInfo {

    private String qrCodeVersion;
    private int managementSwitch;
    private int number;
    private int maxChannelAdmin;
    private int maxGroupAdmin;
    private int groupAdminCount;
    private int authenticate;
    private int hiddenMembers;

    public String getQrCodeVersion() {
        return qrCodeVersion;
    }

    public void setQrCodeVersion(String qrCodeVersion) {
        this.qrCodeVersion = qrCodeVersion;
    }

    public int getManagementSwitch() {
        return managementSwitch;
    }

    public void setManagementSwitch(int managementSwitch) {
        this.managementSwitch = managementSwitch;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getMaxChannelAdmin() {
        return maxChannelAdmin;
    }

    public void setMaxChannelAdmin(int maxChannelAdmin) {
        this.maxChannelAdmin = maxChannelAdmin;
    }

    public int getMaxGroupAdmin() {
        return maxGroupAdmin;
    }

    public void setMaxGroupAdmin(int maxGroupAdmin) {
        this.maxGroupAdmin = maxGroupAdmin;
    }

    public int getGroupAdminCount() {
        return groupAdminCount;
    }

    public void setGroupAdminCount(int groupAdminCount) {
        this.groupAdminCount = groupAdminCount;
    }

    public int getAuthenticate() {
        return authenticate;
    }

    public void setAuthenticate(int authenticate) {
        this.authenticate = authenticate;
    }

    public int getHiddenMembers() {
        return hiddenMembers;
    }

    public void setHiddenMembers(int hiddenMembers) {
        this.hiddenMembers = hiddenMembers;
    }
}
