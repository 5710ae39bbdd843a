/*
 * Groups four limit and count values about creating groups, with plain getters and setters. As
 * primitives they default to 0 or false when never set, so a missing JSON key cannot be told apart
 * from an explicit zero or false.
 */
package cn.brimetec.chat.kit.bean;

public class GroupCreated {
    /**
     * maxGroup : 30
     * restriction : false
     * userGroup : 0
     */
    private int maxMass;
    private int userGroup;
    private int maxGroup;
    private boolean restriction;

    public int getMaxMass() {
        return maxMass;
    }

    public void setMaxMass(int maxMass) {
        this.maxMass = maxMass;
    }

    public int getUserGroup() {
        return userGroup;
    }

    public void setUserGroup(int userGroup) {
        this.userGroup = userGroup;
    }

    public int getMaxGroup() {
        return maxGroup;
    }

    public void setMaxGroup(int maxGroup) {
        this.maxGroup = maxGroup;
    }

    public boolean isRestriction() {
        return restriction;
    }

    public void setRestriction(boolean restriction) {
        this.restriction = restriction;
    }

}
