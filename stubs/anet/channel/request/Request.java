// Stand-in for Alibaba ANet's request type: only the type is used here.
package anet.channel.request;

public class Request {
}
