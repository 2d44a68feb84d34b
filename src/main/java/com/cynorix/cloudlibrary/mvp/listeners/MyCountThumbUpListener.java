package com.cynorix.cloudlibrary.mvp.listeners;

/**
 * 分享读书笔记点赞数回调接口
 */
public interface MyCountThumbUpListener extends BaseListener {
}
