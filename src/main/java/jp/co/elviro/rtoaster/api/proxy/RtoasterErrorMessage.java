/*
 * Builds error message text from a MessageID and optional parameters.
 */
package jp.co.elviro.rtoaster.api.proxy;

public class RtoasterErrorMessage {
    public static enum MessageID{
        IS_NULL, TIMEOUT_LESS_0
    }
    public static String buildMessage(MessageID id, String ... params){
        String result = null;
        switch(id){
            case IS_NULL:
                // IS_NULL needs at least one parameter. For "An asynchronous task's callback" it
                // gives "An asynchronous task's callback is null."
                result = String.format("%s is null.", params[0]);
                break;
                
            case TIMEOUT_LESS_0:
                result = String.format("Value of Timeout is less than 0");
                break;
            
            default:
                // Any ID without its own case gives "unknown error." followed by the parameters
                // joined by commas, so ("a", "b") becomes "unknown error.a,b".
                StringBuilder sb = new StringBuilder("unknown error.");
                int cntLoop = 0;
                for(String param : params ){
                    if(cntLoop++ != 0){
                        sb.append(",");
                    }
                    sb.append(param);
                }
                result = sb.toString();
                break;
        }
        return result;
    }
}
