// Stand-in for Bukkit's FireworkEffect: a colour and a shape, made by a builder.
package org.bukkit;

public class FireworkEffect{
	public enum Type{
		CREEPER
	}

	private final Color color;
	private final Type type;

	private FireworkEffect(Color color, Type type){
		this.color = color;
		this.type = type;
	}

	public static Builder builder(){
		return new Builder();
	}

	public String toString(){
		return color + " " + type;
	}

	public static class Builder{
		private Color color;
		private Type type;

		public Builder withColor(Color color){
			// This builder holds one colour and replaces it on each call, while Bukkit's builder
			// adds every colour it is given.
			this.color = color;
			return this;
		}

		public Builder with(Type type){
			this.type = type;
			return this;
		}

		public FireworkEffect build(){
			return new FireworkEffect(color, type);
		}
	}
}
