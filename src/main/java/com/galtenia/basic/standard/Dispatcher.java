/*
 * Routes each SAP request: ReceiveMsg turns the body into a Message, then Unicom or Mobile stores
 * it according to the message's carrier flag, and their OK or ERROR becomes the response.
 */
package com.galtenia.basic.standard;

import com.galtenia.base.BaseConfig;
import com.galtenia.dao.model.Message;

import javax.servlet.http.HttpServletRequest;

/**
 * 短信发送模块总入口，根据报文信息，选择不同的子模块进行发送
 *
 */
public class Dispatcher implements IDispatcher {

    private Unicom unicom = new Unicom();
    private Mobile mobile = new Mobile();

    // 解析接收的信息模块，封装成短信消息实体类
    private ReceiveMsg rmsg = new ReceiveMsg();

    public Dispatcher() {
    }

    @Override
    public synchronized String dispatch(HttpServletRequest request) {
    	
    	
        // 接收到的数据，封装到一个消息里
        Message msg = rmsg.receive(request);

        String ret = null;
        
        // The body has already been read and logged at this point, so a disabled interface still
        // records the input but returns OK.
        if (!BaseConfig.enable) {
			ret = "OK";
			
			System.out.println("接口关闭，当前为虚拟发送！");
			
			return ret;
		}

        // 解析失败，未封装成消息实体类，出错
        if (msg == null) {
            ret = "ERROR";

        } else if (msg.isUnicom()) {
            // 联通的业务模块发送短信
            ret = unicom.send(msg);

        } else {
            // 移动的业务模块发送短信
            ret = mobile.send(msg);
        }

        return ret;
    }

}
