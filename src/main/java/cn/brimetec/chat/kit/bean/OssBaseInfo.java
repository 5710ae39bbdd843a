package cn.brimetec.chat.kit.bean;

/**
 * The file store's access data the server hands out (kept by Constants; nothing reads it here).
 */
public class OssBaseInfo {
}
