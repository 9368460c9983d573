// Stand-in for the Umeng share SDK's com.umeng.socialize.bean.SocializeEntity: the service's entity, passed to share callbacks.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
