/*
 * Stand-in for the SMS network, not part of the MIDlet. MicroEmulator opens "sms://" addresses
 * through this class name; standing before microemu-jsr-120 on the classpath, this one replaces
 * that jar's, whose open gives null. It reaches no phone: send takes a moment, as a network does,
 * and prints "SMS to <address>: <text>" on standard output. Only what SmsSender calls does work.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection {
	
	private String address;
	
	/** Takes "sms://<number>"; refuses an address with no number, as Connector does a bad one. */
	public javax.microedition.io.Connection open(String name) throws IOException {
		
		if (name.length() <= "sms://".length()) { throw new IllegalArgumentException("no number in " + name); }
		address = name;
		return this;
	}
	
	/**
	 * The type is ignored and a text message always comes back, while MessageConnection makes a
	 * binary message for BINARY_MESSAGE.
	 */
	public Message newMessage(String type) { return new Text(address); }
	
	public void send(Message message) throws IOException {
		
		try { Thread.sleep(1500); } catch (InterruptedException e) { throw new InterruptedIOException(); }
		System.out.println("SMS to " + message.getAddress() + ": " + ((TextMessage)message).getPayloadText());
	}
	
	public void close() { }
	
	public Message newMessage(String type, String address) { throw new UnsupportedOperationException(); }
	
	public int numberOfSegments(Message message) { throw new UnsupportedOperationException(); }
	
	public Message receive() { throw new UnsupportedOperationException(); }
	
	public void setMessageListener(MessageListener listener) { throw new UnsupportedOperationException(); }
	
	private static class Text implements TextMessage {
		
		private String address, payloadText;
		
		Text(String address) { this.address = address; }
		
		public String getAddress() { return address; }
		
		public void setAddress(String address) { this.address = address; }
		
		public Date getTimestamp() { return null; }
		
		public String getPayloadText() { return payloadText; }
		
		public void setPayloadText(String text) { payloadText = text; }
	}
}
