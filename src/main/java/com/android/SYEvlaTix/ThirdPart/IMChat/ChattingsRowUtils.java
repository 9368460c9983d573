/*
 * Maps an IM SDK message to small integer codes for chat list code. One method picks a row-type id
 * from the message's type and direction. The other gives a fixed number per message type. Both are
 * stateless static lookups built from chained equality checks on the SDK enums.
 */
package com.android.SYEvlaTix.ThirdPart.IMChat;

import com.speedtong.sdk.im.ECMessage;

public class ChattingsRowUtils {
    
    /**
     * msg must be non-null, since both of its getters are called before any check.
     */
    public static Integer getMessageRowType(ECMessage msg) {
        ECMessage.Type type = msg.getType();
        ECMessage.Direction direction = msg.getDirection();
        
        if(type == ECMessage.Type.TXT) {
            if(direction == ECMessage.Direction.RECEIVE)
        	return ChattingRowType.DESCRIPTION_ROW_RECEIVED.getId();
            else
            	return ChattingRowType.DESCRIPTION_ROW_TRANSMIT.getId();
            
        } else if(type == ECMessage.Type.VOICE) {
            if(direction == ECMessage.Direction.RECEIVE)
		return ChattingRowType.VOICE_ROW_RECEIVED.getId();
            else
                return ChattingRowType.VOICE_ROW_RECEIVED.getId();
            
        }else if(type == ECMessage.Type.FILE) {
            if(direction == ECMessage.Direction.RECEIVE)
        	return ChattingRowType.FILE_ROW_RECEIVED.getId();
            else
                return ChattingRowType.FILE_ROW_RECEIVED.getId();
            
        } else if(type == ECMessage.Type.IMAGE) {
            if(direction == ECMessage.Direction.RECEIVE)
        	return ChattingRowType.IMAGE_ROW_RECEIVED.getId();
            else
            	return ChattingRowType.IMAGE_ROW_RECEIVED.getId();
        }
        // Reached for any type other than the four above, including a null type; the -1 is boxed
        // into the Integer result.
        return -1;
    }
    
    
    /**
     * Per-type numeric value for a chat message; 0 for any other type.
     */
    public static int getChattingMessageType(ECMessage.Type type) {
	if (type == ECMessage.Type.TXT) {
		return 2000;
	} else if (type == ECMessage.Type.VOICE) {// 语音
		return 60;
	} else if (type == ECMessage.Type.FILE) {
	    return 1024;
	} else if (type == ECMessage.Type.IMAGE) {// 图片
		return 200;
	}
	// Also reached when type is null, since == comparisons against the enum constants just fail
	// instead of throwing.
	return 0;
    }
}
