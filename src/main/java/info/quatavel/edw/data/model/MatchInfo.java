package info.quatavel.edw.data.model;

/**
 * Reply of ChatApi.sayHello: matcherUser is set when both users have said hello.
 */
public class MatchInfo extends BaseModel {

    private NettyMessage message;
    private UserBase matcherUser;

    public NettyMessage getMessage() {
        return message;
    }

    public UserBase getMatcherUser() {
        return matcherUser;
    }
}
