# value 10000 of a chest not chosen
texture /DO/bonus_10k_lost.png
size 3 1.5
scale 0.8 1
count 1
emit 0
life 1700
speed 0 0
angle 0 0
gravity 0
fade 200 400
