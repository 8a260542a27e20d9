package cn.albevex.cityquan.bean;

/**
 * 注册方式: state "1" 为网页注册, 其余为客户端注册
 */
public class RegisterGotoBean {
    private String state;

    public String getState() {
        return state;
    }
}
