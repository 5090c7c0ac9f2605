package com.galtenia.basic.standard;

import javax.servlet.http.HttpServletRequest;

/**
 * 短信发送模块总入口标准，要求具备一个dispatch方法，解析sap提交的数据
 *
 */
public interface IDispatcher {
    /**
     * 使用短信发送模块
     * @param request sap提交的http请求
     * @return 是否执行成功
     */
    public String dispatch(HttpServletRequest request);

}
