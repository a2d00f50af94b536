package cyveza.brushui;

import cyveza.style.PenAttribute;

/**
 * 类型编辑面板中子项的正常点击事件监听器
 *
 */
interface OnTypeSelectListener {

    /**
     * 选中笔画类型对应的子项项触发点击事件的回调方法，该方法会由具体的ItemView实例调用
     *
     * @param attribute 当前选中的笔画属性项
     */
    void onTypeSelected(PenAttribute attribute);
}
