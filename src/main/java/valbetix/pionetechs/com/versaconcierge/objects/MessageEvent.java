/*
 * Carries one event's data: a message set by the constructor, plus optional result, flag, beacon,
 * chat-server and QR-scan fields filled by setters. Every field other than the message starts
 * null, false or 0 until its setter runs, so a reader cannot tell an unset int from a real 0.
 */
package valbetix.pionetechs.com.versaconcierge.objects;

public class MessageEvent
{
	private String mMessage;
	public String getMessage()
	{
		return mMessage;
	}
	public void setMessage( String message )
	{
		mMessage = message;
	}

	private String mResult;
	public String getResult()
	{
		return mResult;
	}
	public void setResult( String result )
	{
		mResult = result;
	}

	private boolean mValue;
	public boolean getValue() { return mValue; }
	public void setValue( boolean value ) { mValue = value; }

	private boolean mBeaconFound;
	public boolean isBeaconFound()
	{
		return mBeaconFound;
	}
	public void setBeaconFound( boolean mBeaconFound )
	{
		this.mBeaconFound = mBeaconFound;
	}

	private int mMajorValue;
	public int getMajorValue() { return mMajorValue; }
	public void setMajorValue( int value ) { mMajorValue = value; }

	private int mMinorValue;
	public int getMinorValue() { return mMinorValue; }
	public void setMinorValue( int value ) { mMinorValue = value; }

	private String mChatServerURL;
	public String getChatServerURL() { return mChatServerURL; }
	public void setChatServerURL( String url ) { mChatServerURL = url; }

	/**
	 * The QR-scan strings and the scan type are separate from the chat-server URL above, and
	 * setting one group never changes the other.
	 */
	private  String mQRCodeScanOrgID;
	public String getQRCodeScanOrgID()
	{
		return mQRCodeScanOrgID;
	}
	public void setQRCodeScanOrgID( String mQRCodeScanOrgID )
	{
		this.mQRCodeScanOrgID = mQRCodeScanOrgID;
	}

	private String mQRCodeScanLocationID;
	public String getQRCodeScanLocationID()
	{
		return mQRCodeScanLocationID;
	}
	public void setQRCodeScanLocationID( String mQRCodeScanLocationID )
	{
		this.mQRCodeScanLocationID = mQRCodeScanLocationID;
	}

	private String mQRCodeScanChatServerURL;
	public String getQRCodeScanChatServerURL()
	{
		return mQRCodeScanChatServerURL;
	}
	public void setQRCodeScanChatServerURL( String mQRCodeScanChatServerURL )
	{
		this.mQRCodeScanChatServerURL = mQRCodeScanChatServerURL;
	}

	private int mQRCodeScanType;
	public int getQRCodeScanType()
	{
		return mQRCodeScanType;
	}
	public void setQRCodeScanType( int mQRCodeScanType )
	{
		this.mQRCodeScanType = mQRCodeScanType;
	}

	/**
	 * There is no no-argument constructor, so every event is created with a message, which may be
	 * null.
	 */
	public MessageEvent(String message)
	{
		mMessage = message;
	}

}
