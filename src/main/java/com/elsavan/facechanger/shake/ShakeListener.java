package com.elsavan.facechanger.shake;

/**
 * 摇晃监听器接口
 */
public interface ShakeListener {
    
    /**
     * 当检测到摇晃时调用
     */
    void onShake();
}
