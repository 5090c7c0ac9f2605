/*
 * Plain data holder for one short message: origin address, service number, content, sender and a
 * boolean unicom flag, each set and read through its own getter and setter.
 */
package com.galtenia.dao.model;

public class Message {
		private String orgaddr;
	    private String svcnum;
	    private String content;
	    private String sender;
	    private boolean unicom;
	    
		
		/**
		 * Builds text such as msg{orgaddr：[x];svcnum：[y];content：[z];sender：[w];}, where null
		 * fields print as [null] and the unicom flag is left out.
		 */
		public String toString(){
			StringBuilder sb = new StringBuilder();
			sb.append("msg{");
			sb.append("orgaddr："+"["+orgaddr+"];");
			sb.append("svcnum："+"["+svcnum+"];");
			sb.append("content："+"["+content+"];");
			sb.append("sender："+"["+sender+"];");
			sb.append("}");
			return sb.toString();
		}
		
		public String getOrgaddr() {
			return orgaddr;
		}
		public void setOrgaddr(String orgaddr) {
			this.orgaddr = orgaddr;
		}
		public String getSvcnum() {
			return svcnum;
		}
		public void setSvcnum(String svcnum) {
			this.svcnum = svcnum;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public String getSender() {
			return sender;
		}
		public void setSender(String sender) {
			this.sender = sender;
		}

		public boolean isUnicom() {
			return unicom;
		}

		public void setUnicom(boolean unicom) {
			this.unicom = unicom;
		}
}
