/*
 * Holds one seat: its id, name, address, remarks and the target id that the single-chat screen
 * opens.
 */
package cn.brimetec.chat.kit.seats;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A seat (HttpService getSeatList): name, address (link), remarks and the user id behind it. One
 * row type.
 */
public class SeatsBean implements MultiItemEntity {
    /**
     * id, seatAddress and targetId have getters only, so the shown code never changes them after
     * the object is made.
     */
    private Long id;
    private String seatName;
    private String seatAddress;
    private String seatRemarks;
    private String targetId;

    public Long getId() {
        return id;
    }

    public String getSeatName() {
        return seatName;
    }

    public void setSeatName(String seatName) {
        this.seatName = seatName;
    }

    public String getSeatAddress() {
        return seatAddress;
    }

    public String getSeatRemarks() {
        return seatRemarks;
    }

    public void setSeatRemarks(String seatRemarks) {
        this.seatRemarks = seatRemarks;
    }

    public String getTargetId() {
        return targetId;
    }

    @Override
    public int getItemType() {
        // Every seat reports the same item type, so a multi-type adapter maps them all to one row
        // type.
        return 1;
    }
}
