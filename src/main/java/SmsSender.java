/*
 * Sends one text message on a background thread while an animated wait screen is shown, and lets
 * the caller block until the outcome is known. send stores the number and text and starts a thread
 * only when none is active. run opens an sms connection, sends the message, records success and
 * closes the connection. It then tears down the wait screen and clears thread, which allows
 * another send. awaitResult joins the thread and returns the success flag.
 */
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/***************************************************************************
* CLASS DECLARATION
***************************************************************************/
public final class SmsSender implements Runnable
{
    private	String number;
    private String text;
    private Thread thread;
    public boolean success;

    private SplashCanvas waitScreen;


    /***************************************************************************
    * SEND NEW SMS
    ***************************************************************************/
    public final void send(final String number, final String text)
    {
        // A call made while a send is in progress is ignored, and the stored number and text stay
        // unchanged.
        if(thread==null)
        {
            this.text=         	text;
            this.number=		number;
            // Reset here so that a result from an earlier send is not reported.
            this.success=		false;
            thread=             new Thread(this);
            thread.start();
        }
    }


    /***************************************************************************
    * THREAD METHOD
    ***************************************************************************/
    public final void run()
    {
        String address=			"sms://"+number;
        MessageConnection connection=	null;

		// show wait screen
        try
        {
        	// A failure while building or showing the wait screen is only printed, and sending
        	// still goes ahead.
        	waitScreen=					new SplashCanvas();
        	waitScreen.setFrames(GameResources.sprites[4], 80, 7, 1);
        	waitScreen.setBackgroundColor(0xFFFFFF);
        	waitScreen.start();
        	NoDrink.display.setCurrent(waitScreen);			
		}
        catch(Exception e)
		{
        	e.printStackTrace();
		}

        // send sms
        try
        {
            // try to open connection
            connection=			(MessageConnection)Connector.open(address);
                        
            // send new message
            final TextMessage message=	(TextMessage)connection.newMessage(MessageConnection.TEXT_MESSAGE);
            message.setPayloadText(text);

            // send
            connection.send(message);

            // return true if no exception
            success=			true;
        }
        catch(ConnectionNotFoundException e)
        {
            e.printStackTrace();            
            success=			false;
        }
        catch(SecurityException e)
        {
            e.printStackTrace();
            success=			false;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            success=			false;
        }
        finally
        {
            if(connection!=null)
            {
                try
                {
                    connection.close();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    // A failure when closing also marks the send as failed, even after the message
                    // went out.
                    success=			false;
                }
            }
        }

        // release sms control object
        synchronized(this)
        {
			// remove wait screen
        	try
		        {  
				if(waitScreen!=null) 
				{
					waitScreen.releaseImage();
					waitScreen.stop();
					waitScreen=	null;
					System.gc();
				}
			}
	        catch(Exception e)
			{
	        	e.printStackTrace();
			}            
            // Cleared inside the lock so that send can start a new thread once this run has
            // finished.
            thread=				null;         
        }
    }


    /***************************************************************************
    * WAIT FOR EVENT AND GET RESULT
    ***************************************************************************/
    public final boolean awaitResult()
    {        
        try
        {
            // Blocks the caller until run finishes. If thread is already null, the resulting
            // exception is caught and the current success value is returned.
            thread.join();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return success;
    }
}
