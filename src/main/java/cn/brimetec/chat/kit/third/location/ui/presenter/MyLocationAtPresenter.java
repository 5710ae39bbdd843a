package cn.brimetec.chat.kit.third.location.ui.presenter;

/**
 * The presenter of a location screen (IMyLocationAtView). The location display needs none of its
 * work, so it is only named.
 */
public class MyLocationAtPresenter {
}
