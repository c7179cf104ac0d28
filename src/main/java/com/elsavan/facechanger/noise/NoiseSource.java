package com.elsavan.facechanger.noise;

/**
 * 噪声源接口
 */
public interface NoiseSource {
    
    /**
     * 生成噪声图
     * @param width 宽度
     * @param height 高度
     * @return 噪声值数组 [0, 1]
     */
    float[][] generate(int width, int height);
}
